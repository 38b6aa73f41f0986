package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    @Test
    public void codesMapPerExceptionTypeWithFallbacks() {
        ErrorMessages.initErrorMessages(RuntimeEnvironment.getApplication());

        // Codes that share a message, and the same code scoped per exception type.
        assertEquals(ErrorMessages.getErrorMessage(new NetworkException(4868)),
                ErrorMessages.getErrorMessage(new NetworkException(702)));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.oc_error_minus_2), ErrorMessages.getErrorMessage(new NetworkException(-2)));
        assertEquals(app.getString(R.string.oc_error_host_minus_2), ErrorMessages.getErrorMessage(new HostSvrConnectLostException(-2, "x")));
        // The client map formats its message with the last network db version.
        assertEquals(app.getString(R.string.oc_error_9000, 128), ErrorMessages.getErrorMessage(new ClientException(9000, "x")));

        // No text for the code: the exception's own message; no message either: the class name.
        assertEquals("offline", ErrorMessages.getErrorMessage(new NetworkException(12345, "offline")));
        assertEquals(IllegalStateException.class.getName(),
                ErrorMessages.getErrorMessage(new IllegalStateException("boom")));
    }
}
