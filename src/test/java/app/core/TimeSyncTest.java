/*
 * Tests TimeSync calibration from a server time given in seconds. The first test calibrates
 * directly through a store made on the application context and reads the stored offset between
 * server time and the boot clock. It then moves the boot clock forward an hour and expects the
 * clock to be reported out of sync. The second test resets the calibrated flag, signs in against a
 * CloudServer, and expects that traffic to calibrate TimeSync with an offset close to the local
 * wall clock minus boot time.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import android.os.SystemClock;

import java.time.Duration;

import cloud.CloudServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void calibrationStoresTheServerBootOffsetAndTheClockFallsOutOfSyncWhenItShifts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TimeCalibrationStore store = TimeCalibrationStore.Companion.create(context);
        // The store is handed to the process-wide TimeSync before calibrate, so the offset is
        // written to these preferences.
        TimeSync.INSTANCE.setTimeCalibration(store);

        // The argument is in seconds: 1_700_000_000 becomes 1_700_000_000_000 ms in the stored
        // offset.
        TimeSync.INSTANCE.calibrate(1_700_000_000L);

        assertTrue(TimeSync.INSTANCE.isCalibrated());
        // The store is one per process, made on the first Application's context (the app start).
        Field preferences = TimeCalibrationStore.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        // Expected offset is server ms minus elapsedRealtime at calibration; for example, at 100
        // ms of boot time the stored value is 1_699_999_999_900. The Robolectric clock stays still
        // unless advanced, so exact equality holds.
        assertEquals(1_700_000_000_000L - SystemClock.elapsedRealtime(),
                ((SharedPreferences) preferences.get(store)).getLong("OCHA_SERVER_DIFF_WITH_CLIENT_BOOT_TIME", 0));
        // One hour on the boot clock after calibration is enough for isClockInSync to return
        // false.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(TimeSync.INSTANCE.isClockInSync());
    }

    @Test
    public void theFirstReplyOfTheServerCalibratesTheClockFromItsTimestampHeader() throws Exception {
        try (CloudServer server = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            // Clearing the flag means the assertion below can only pass if a reply during sign-in
            // calibrated the clock again.
            TimeSync.INSTANCE.setCalibrated(false);

            app.subscription.SubscriptionStateTest.signIn(server);

            assertTrue(TimeSync.INSTANCE.isCalibrated());
            Field preferences = TimeCalibrationStore.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            long serverDiff = ((SharedPreferences) preferences.get(TimeCalibrationStore.Companion.create(RuntimeEnvironment.getApplication())))
                    .getLong("OCHA_SERVER_DIFF_WITH_CLIENT_BOOT_TIME", 0);
            // Server time minus boot time must be within two seconds of the local wall clock minus
            // boot time.
            assertTrue(Math.abs(serverDiff - (System.currentTimeMillis() - SystemClock.elapsedRealtime())) < 2000);
        }
    }
}
