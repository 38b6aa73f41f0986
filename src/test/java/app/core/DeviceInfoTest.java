/*
 * Checks that DeviceInfo builds a device key of 64 uppercase hex digits, writes it to the
 * OCHA_DEVICE_INFO preferences under OCHA_DEVICE_KEY, and returns that same key on later calls. It
 * then checks that on a plain Application the app id and the device record's app type are both
 * APP_OCHA_APP. Finally it checks that the record's cart sync mode starts at 0 and follows the
 * value given to setRecordStatus.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On a plain Application: the app's own start sets its app id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoTest {

    @Test
    public void theDeviceKeyIsBuiltOnceKeptInPreferencesAndTheRecordFollowsTheLoadState() throws Exception {
        // The key is kept per process; an earlier test's signed request may have built it.
        java.lang.reflect.Field kept = DeviceInfo.class.getDeclaredField("deviceKey");
        // Nulling the static field through reflection forces getDeviceKey to build a new key here,
        // instead of returning a value cached in this process.
        kept.setAccessible(true);
        kept.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo.init(context);
        DeviceInfo.initSerial();

        String key = DeviceInfo.getDeviceKey();
        // Only the format is fixed: exactly 64 characters, each 0-9 or A-F.
        assertTrue(key.matches("[0-9A-F]{64}"));
        assertEquals(key, context.getSharedPreferences("OCHA_DEVICE_INFO", Context.MODE_PRIVATE)
                .getString("OCHA_DEVICE_KEY", ""));
        // A second call must give the identical string, which shows the key is reused rather than
        // rebuilt.
        assertEquals(key, DeviceInfo.getDeviceKey());

        assertEquals(ApplicationType.APP_OCHA_APP.id, DeviceInfo.getAppId());
        assertEquals(ApplicationType.APP_OCHA_APP.id, DeviceInfo.getDeviceRecord().getAppType());
        assertEquals(0, DeviceInfo.getDeviceRecord().getCartSyncMode());
        // Setting the status to 1 must appear as cart sync mode 1 when the record is read again.
        DeviceInfo.setRecordStatus(1);
        assertEquals(1, DeviceInfo.getDeviceRecord().getCartSyncMode());
    }
}
