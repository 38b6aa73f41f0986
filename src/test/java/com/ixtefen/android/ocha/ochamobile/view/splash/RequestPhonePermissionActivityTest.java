/*
 * A Robolectric test of the phone-state permission at the first start, with a cloud server
 * running. askForPermission builds the splash and checks that it starts the permission screen for
 * a result. It taps OK there, feeds RESULT_OK back to the splash, and checks that the splash then
 * requests READ_PHONE_STATE. The test answers that request twice. When granted, it waits for the
 * sign-in button and checks that a device serial is now stored. When refused, it expects the
 * splash to finish. freshInstall runs before each round.
 */
package com.ixtefen.android.ocha.ochamobile.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.ocha.mobile.vn.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.DeviceInfo;
import app.core.NetworkUtil;
import cloud.CloudServer;

/**
 * The phone-state permission at the first start: the splash opens the permission screen, whose OK
 * asks for the permission; granted goes on to the start-up check (no saved token: the sign-in
 * button shows), refused closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPhonePermissionActivityTest {

    @Test
    public void grantedGoesOnToSignInAndRefusedCloses() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Context app = RuntimeEnvironment.getApplication();
            NetworkUtil.setServerUrl(cloud.url());
            // The granted round stores a serial, as asserted below, so the state is cleared before
            // each of the two rounds.
            freshInstall();
            OMSplashActivity_ granted = askForPermission();
            // The permission is granted at the application level as well, so later permission
            // checks agree with the result passed on the next line.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The request result is delivered by hand, since Robolectric shows no system dialog.
            granted.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
            // Up to 100 rounds of 50 ms sleep plus 200 ms of main-looper time, waiting for the
            // start-up check to show the sign-in button.
            for (int i = 0; i < 100 && granted.mSignIn.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            }
            assertEquals(View.VISIBLE, granted.mSignIn.getVisibility());
            assertFalse(granted.isFinishing());
            assertNotNull(DeviceInfo.getSerial());

            freshInstall();
            // The permission is denied before the splash is built, so it is already missing when
            // the splash checks it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            OMSplashActivity_ refused = askForPermission();
            refused.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
            // A refused permission finishes the splash, which closes the app.
            assertTrue(refused.isFinishing());
        }
    }

    /** No device serial stored yet. */
    private static void freshInstall() throws Exception {
        // serial is a static field, so it is cleared with a null owner.
        Field serial = DeviceInfo.class.getDeclaredField("serial");
        serial.setAccessible(true);
        serial.set(null, null);
        // commit clears the preferences synchronously, before the next splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("OCHA_DEVICE_INFO", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Starts the app at the splash, and taps OK on the permission screen that it opens. */
    private static OMSplashActivity_ askForPermission() {
        OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
        // The splash has to have started the permission screen for a result. The next line reads
        // this request's intent.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(RequestPhonePermissionActivity_.class.getName(), request.intent.getComponent().getClassName());
        RequestPhonePermissionActivity_ screen = Robolectric.buildActivity(RequestPhonePermissionActivity_.class, request.intent).setup().get();
        screen.findViewById(R.id.oc_btn_ok).performClick();
        // Tapping OK finishes the permission screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The result is handed back to the splash by hand, with the same intent, because the two
        // activities were built separately.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // After RESULT_OK, the first permission the splash requests must be READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        return splash;
    }
}
