package com.ixtefen.android.ocha.ochamobile.view.setting.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.converter.DatabaseModule;
import app.tcp.HostLoopbackTest;
import app.tcp.host.SyncListener;
import presenter.HostConnection;

/** A waiter joined to the app's own host on 127.0.0.1 opens the host connection screen in settings. */
@RunWith(RobolectricTestRunner.class)
public class OMHostSettingActivityTest {

    @Test
    public void theScreenShowsTheHostThatThisWaiterIsConnectedTo() throws Exception {
        OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
        SyncListener host = HostLoopbackTest.startHost(app);
        HostConnection waiter = app.getApplicationComponent().hostConnection();
        try {
            assertTrue(waiter.connectTo("127.0.0.1", host.getPort(), "waiter-1").toBlocking().first());
            startSession(app);

            OMHostSettingActivity_ screen = Robolectric.buildActivity(OMHostSettingActivity_.class).setup().get();
            for (int i = 0; i < 100 && screen.mHostIP.getContent().isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("127.0.0.1", screen.mHostIP.getContent());
            assertEquals("127.0.0.1", screen.mHostName.getContent());
            assertEquals(app.getString(com.ocha.mobile.vn.R.string.oc_label_host_device_type_client), screen.mDeviceType.getContent());
        } finally {
            waiter.disconnect().toBlocking().first();
            host.stop();
        }
    }

    /**
     * The session of shop 77 as sign-in leaves it: its database module and the session graph. Sign-in's
     * own path (onLoginSuccess) still stops at the sync receiver, whose tasks the session graph lacks.
     */
    public static void startSession(OchaMobileApp app) throws Exception {
        Field loginSession = OchaMobileApp.class.getDeclaredField("loginSession");
        loginSession.setAccessible(true);
        loginSession.set(app, new DatabaseModule(app, "77", null));
        app.refreshSession(77);
    }
}
