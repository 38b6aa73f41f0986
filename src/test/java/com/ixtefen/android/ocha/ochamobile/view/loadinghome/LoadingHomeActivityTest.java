package com.ixtefen.android.ocha.ochamobile.view.loadinghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.view.setting.host.OMHostSettingActivityTest;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.ochamobile.view.base.SessionMonitorActivityTest;
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.login.ConnectHostActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;

import app.network.model.HostConfig;
import navigation.Navigator;
import app.order2.UserSession;
import app.tcp.HostLoopbackTest;
import app.tcp.HostTcpClient;
import app.tcp.host.SyncListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The loading screen after sign-in: asked for the host's mode when the shop has no host, it goes home;
 * otherwise it syncs the staff and goes home, or connects as a waiter to the app's own host side on
 * 127.0.0.1 first; the waiter's home screen then runs its checks and watches the host connection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingHomeActivityTest {

    /**
     * The loading screen after sign-in with the shop's host on 127.0.0.1 (not this device): it connects
     * this device as a waiter, whose session then runs on the host's state, and goes home.
     */
    public static LoadingHomeActivity_ joinTheHost(OchaMobileApp app, SyncListener host) throws InterruptedException {
        // The splash's move after the automatic sign-in, with the shop's host info.
        Navigator.openWithConfig(app, new HostConfig("127.0.0.1", host.getPort(), 1, 0, "Counter"));
        LoadingHomeActivity_ screen = Robolectric.buildActivity(LoadingHomeActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedIn.await(() -> app.getApplicationComponent().hostConnection().isConnected() && shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void withoutHostInfoTheLoadingScreenEntersHomeWithoutAHost() throws Exception {
        OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
        OMHostSettingActivityTest.startSession(app);
        Intent intent = new Intent(app, LoadingHomeActivity_.class).putExtra("isReconnectStatus", true);

        LoadingHomeActivity_ screen = Robolectric.buildActivity(LoadingHomeActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(app.getAppConfig());
    }

    @Test
    public void afterSignInTheLoadingScreenSyncsTheStaffAndTheHomeScreenStarts() throws Exception {
        try (SignedIn session = new SignedIn()) {
            LoadingHomeActivity_ screen = Robolectric.buildActivity(LoadingHomeActivity_.class).setup().get();
            SignedIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_", next.getComponent().getClassName());
            assertTrue(screen.isFinishing());

            OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class, next).setup().get();
            SignedIn.await(() -> home.getSupportFragmentManager().getFragments().size() > 0);
            assertEquals("Lotus Cafe", home.mShopName.getText().toString());
        }
    }

    @Test
    public void aWaiterConnectsToTheAppsOwnHostOnLoopbackSwitchesToNoHostAndBack() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                LoadingHomeActivity_ screen = joinTheHost(session.app, host);

                assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_",
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertTrue(session.app.getApplicationComponent().hostConnection().isConnected());
                assertEquals(1, host.getConnectedDevices().size());
                assertEquals("127.0.0.1", session.app.getAppConfig().hostIP);
                assertTrue(session.app.isStateLoaded());

                // The switch to the mode without a host (the connect screen's result 102) drops the connection and goes home.
                screen.handleActivityResult(102, null);
                SignedIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
                assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_",
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertFalse(session.app.getApplicationComponent().hostConnection().isConnected());
                assertFalse(session.app.isStateLoaded());

                // And back: the loading screen with the host connects again.
                joinTheHost(session.app, host);
                assertTrue(session.app.getApplicationComponent().hostConnection().isConnected());
            } finally {
                session.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                host.stop();
            }
        }
    }

    @Test
    public void aWaitersHomeScreenChecksTheVersionUploadsThePushTokenLoadsThePermissionsAndWatchesTheHost() throws Exception {
        try (SignedIn session = new SignedIn()) {
            FirebaseInstanceId.getInstance().setToken("fcm-token-home");
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                LoadingHomeActivity_ screen = joinTheHost(session.app, host);
                OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class,
                        SessionMonitorActivityTest.nextScreen(screen, OMHomeActivity_.class)).setup().get();

                long uid = UserSession.getLoginResponse().uid;
                SignedIn.await(() -> session.cloud.shop().pushTokenOf(uid) != null && home.hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT)
                        && versionCheckKept(session.app));
                // The version check keeps the cloud's answer: this app (1.33.0) is supported and nothing is newer, so no reminder.
                assertTrue(versionCheckKept(session.app));
                assertTrue(session.cloud.shop().pushTokenOf(uid).toString().contains("fcm-token-home"));
                assertTrue(home.hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT));

                // The waiter's reader finds the host's socket closed: the retry screen opens on the host setting.
                HostTcpClient.Companion.getInstance().close(true);
                Intent retry = SessionMonitorActivityTest.nextScreen(home, ConnectHostActivity_.class);
                assertTrue(retry.getBooleanExtra("onlyRetry", false));
                assertEquals(host.getPort(), ((HostConfig) retry.getSerializableExtra("hostInfo")).hostPort);
            } finally {
                FirebaseInstanceId.getInstance().setToken(null);
                if (session.app.getApplicationComponent().hostConnection().isConnected()) {
                    session.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                }
                host.stop();
            }
        }
    }

    private static boolean versionCheckKept(OchaMobileApp app) {
        try {
            byte[] kept = app.getApplicationComponent().gCache().get("VERSION_CHECK");
            return kept != null && new String(kept).contains("\"support_status\":0");
        } catch (Exception e) {
            return false;
        }
    }
}
