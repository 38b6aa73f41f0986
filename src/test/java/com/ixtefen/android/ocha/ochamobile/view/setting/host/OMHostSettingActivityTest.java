package com.ixtefen.android.ocha.ochamobile.view.setting.host;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.converter.DatabaseModule;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivityTest;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import app.tcp.HostLoopbackTest;
import app.tcp.host.SyncListener;

/**
 * A waiter joined to the app's own host on 127.0.0.1 through the loading screen after sign-in opens the
 * host connection screen in settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OMHostSettingActivityTest {

    @Test
    public void theScreenShowsTheHostThatThisWaiterIsConnectedTo() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                LoadingHomeActivityTest.joinTheHost(session.app, host);

                OMHostSettingActivity_ screen = Robolectric.buildActivity(OMHostSettingActivity_.class).setup().get();
                SignedIn.await(() -> !screen.mHostIP.getContent().isEmpty());
                assertEquals("127.0.0.1", screen.mHostIP.getContent());
                assertEquals("127.0.0.1", screen.mHostName.getContent());
                assertEquals(screen.getString(com.ocha.mobile.vn.R.string.oc_label_host_device_type_client), screen.mDeviceType.getContent());
            } finally {
                session.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                host.stop();
            }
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
