/*
 * Tests NetworkErrors. fillNetInfo writes an error code into RequestMetrics chosen by exception
 * type: 17 for BindException, 1 for ConnectException, 11 for SSLHandshakeException, and 16 for a
 * plain IOException. For the plain IOException it also records the message and the cause's
 * message. isNetworkError is true for BindException and SSLHandshakeException and false for
 * ProtocolException.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.RequestMetrics;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.ProtocolException;

import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {

    private static RequestMetrics fill(IOException e) {
        // Fresh metrics per exception, so values from one case can't carry into another.
        RequestMetrics metrics = new RequestMetrics("req", 0L, "id");
        NetworkErrors.fillNetInfo(e, metrics);
        return metrics;
    }

    @Test
    public void subclassesGetTheirOwnCodeBeforeTheirParentsAndTheCauseIsKept() {
        assertEquals(17, fill(new BindException()).getErrorCode());
        assertEquals(1, fill(new ConnectException()).getErrorCode());
        assertEquals(11, fill(new SSLHandshakeException("hs")).getErrorCode());
        // An IOException matching no more specific type gets 16; the cause's message goes to
        // errorCause.
        RequestMetrics other = fill(new IOException("broken", new IllegalStateException("pipe")));
        assertEquals(16, other.getErrorCode());
        assertEquals("broken", other.getErrorMsg());
        assertEquals("pipe", other.getErrorCause());
    }

    @Test
    public void onlyConnectionLevelFailuresCountAsNetworkErrors() {
        assertTrue(NetworkErrors.INSTANCE.isNetworkError(new BindException()));
        assertTrue(NetworkErrors.INSTANCE.isNetworkError(new SSLHandshakeException("hs")));
        // ProtocolException is an IOException but is not counted as a network error.
        assertFalse(NetworkErrors.INSTANCE.isNetworkError(new ProtocolException()));
    }
}
