package com.ixtefen.android.ocha.ochamobile.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.view.base.SessionMonitorActivityTest;
import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.OMSettingsActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ixtefen.android.ocha.ochamobile.view.splash.OMSplashActivity_;
import com.ocha.mobile.vn.R;

import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cart.host.HostService;
import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.login.LoginTokenCache;
import app.order2.UserSession;
import app.sync.SyncReceiverTest;
import app.tcp.HostLoopbackTest;
import app.tcp.host.SyncListener;
import cloud.CloudServer;
import presenter.HostConnection;

/**
 * Sign-in from the app's start against the cloud stand-in: the splash's sign-in button opens the
 * login screen, where an empty field, a wrong password and an unknown owner mobile each show their message and stay, and
 * the seed owner's sign-in stores the token, goes on to the loading screen and syncs the shop's
 * items and categories into its database; signing out from the settings drops the session and the token.
 */
@RunWith(RobolectricTestRunner.class)
public class OMLoginActivityTest {

    /** Each test starts with no saved token, whatever an earlier test left in the app's cache. */
    @Before
    public void noSavedToken() {
        OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
        new LoginTokenCache(app.getApplicationComponent().gCache(), app.getApplicationComponent().gson(), null).clear();
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordShowsItsMessageAndStays() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            NetworkUtil.setServerUrl(cloud.url());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
            waitFor(() -> splash.mSignIn.getVisibility() == View.VISIBLE);
            splash.mSignIn.performClick();
            OMLoginActivity_ login = Robolectric.buildActivity(OMLoginActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();

            // An empty field keeps Next off, and a submit anyway shows the message.
            enter(login, "0901234567", "owner", "");
            assertFalse(login.mNextButton.isEnabled());
            login.mNextButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(login.getString(R.string.oc_error_login_empty_field), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();

            // A wrong password shows the server's refusal and stays.
            enter(login, "0901234567", "owner", "wrong");
            assertTrue(login.mNextButton.isEnabled());
            login.mNextButton.performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.oc_toast_msg);
            assertEquals("Incorrect user name or password", toast.getText().toString());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());

            // An unknown owner mobile (error 101) shows what the code means, not the code.
            ShadowToast.reset();
            enter(login, "0900000000", "owner", "lotus123");
            login.mNextButton.performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            toast = ShadowToast.getLatestToast().getView().findViewById(R.id.oc_toast_msg);
            assertEquals(login.getString(R.string.oc_error_101), toast.getText().toString());
            assertFalse(toast.getText().toString().contains("101"));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void theOwnerSignsInGoesOnToLoadingAndSignsOutFromTheSettings() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            NetworkUtil.setServerUrl(cloud.url());
            OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
            waitFor(() -> splash.mSignIn.getVisibility() == View.VISIBLE);
            splash.mSignIn.performClick();
            OMLoginActivity_ login = Robolectric.buildActivity(OMLoginActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();

            enter(login, "0901234567", "owner", "lotus123");
            login.mNextButton.performClick();
            // Idled without moving the clock, so the receiver's sync (2 s on) runs after this.
            idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivity_",
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1001, UserSession.getShopId());
            assertNotNull(app.getSessionComponent());
            long tokenId = new LoginTokenCache(app.getApplicationComponent().gCache(), app.getApplicationComponent().gson(), null)
                    .getToken().toBlocking().single().token.tokenId;
            assertTrue(cloud.shop().hasToken(tokenId));

            // 2 s on, the receiver's sync brings the shop's items and categories into its database.
            String items = "SELECT NAME FROM DBITEM ORDER BY NAME";
            waitFor(() -> SyncReceiverTest.column(app, items).equals("[Banh mi, Espresso, Latte]"));
            assertEquals("[Coffee, Food]", SyncReceiverTest.column(app, "SELECT NAME FROM DBCATEGORY ORDER BY NAME"));

            // Signing out from the settings (confirmed) ends the session here and on the server.
            OMSettingsActivity_ settings = Robolectric.buildActivity(OMSettingsActivity_.class).setup().get();
            settings.findViewById(R.id.oc_btn_sign_out).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.oc_btn_yes).performClick();
            waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.login.OMLoginActivity_",
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertNull(app.getSessionComponent());
            assertFalse(cloud.shop().hasToken(tokenId));
            assertThrows(RuntimeException.class, () -> new LoginTokenCache(app.getApplicationComponent().gCache(),
                    app.getApplicationComponent().gson(), null).getToken().toBlocking().single());
            // The push socket closes before the stand-in stops, so it does not fail and reconnect.
            waitFor(() -> cloud.pushClients() == 0);
        }
    }

    @Test
    public void aSavedTokenSignsInAgainAtTheNextStart() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            NetworkUtil.setServerUrl(cloud.url());
            OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
            waitFor(() -> splash.mSignIn.getVisibility() == View.VISIBLE);
            splash.mSignIn.performClick();
            OMLoginActivity_ login = Robolectric.buildActivity(OMLoginActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            enter(login, "0901234567", "owner", "lotus123");
            login.mNextButton.performClick();
            // Idled without moving the clock, as the receiver's data sync 2 s on still waits for its stores.
            idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            shadowOf(login).getNextStartedActivity();

            // The next start has no session, only the saved token: it signs in with it and goes
            // straight home, a second later.
            app.logout();
            OMSplashActivity_ again = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
            idleUntil(() -> app.getSessionComponent() != null);
            assertEquals(1001, UserSession.getShopId());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_",
                    shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            assertTrue(again.mSignIn.getVisibility() != View.VISIBLE);
            app.logout();
            waitFor(() -> cloud.pushClients() == 0);
        }
    }

    /**
     * A waiter of a shop whose host is on (another device: the app's host side on 127.0.0.1, named by the
     * cloud) joins it from the sign-in screen's Next, and again at the next start with the saved token: each
     * time the loading screen connects this device to the host and the home screen opens.
     */
    @Test
    public void aWaiterOfAShopWhoseHostIsOnJoinsItAfterSignInAndAtTheNextStart() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            HostConnection waiter = session.app.getApplicationComponent().hostConnection();
            try {
                session.app.logout();
                joinsTheHost(signIn(session.app, "hoa", "hoa789"), waiter, host);

                waiter.disconnect().toBlocking().first();
                session.app.logout();
                OMSplashActivity_ again = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
                waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
                joinsTheHost(again, waiter, host);
            } finally {
                if (waiter.isConnected()) waiter.disconnect().toBlocking().first();
                host.stop();
            }
        }
    }

    private static void joinsTheHost(Activity from, HostConnection waiter, SyncListener host) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoadingHomeActivity_.class.getName(), next.getComponent().getClassName());
        LoadingHomeActivity_ loading = Robolectric.buildActivity(LoadingHomeActivity_.class, next).setup().get();
        SessionMonitorActivityTest.nextScreen(loading, OMHomeActivity_.class);
        assertTrue(waiter.isConnected());
        waitFor(() -> host.getConnectedDevices().size() == 1);
    }

    /**
     * The owner signs in on a shop whose host info names this device (127.0.0.1 here): the loading screen
     * makes it the host again. The app starts its host service, whose server listens, sends the cloud this
     * device as the host and connects to it before the home screen opens.
     */
    @Test
    @Config(instrumentedPackages = "app.core.NetworkUtil", shadows = {ThisDeviceOnLoopback.class, TheSystem.class})
    public void theOwnerOfAShopWhoseHostIsThisDeviceSignsInAndItBecomesTheHost() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            NetworkUtil.setServerUrl(cloud.url());
            OchaMobileApp app = (OchaMobileApp) RuntimeEnvironment.getApplication();
            JsonObject hostInfo = cloud.shop().hostInfoHeld();
            hostInfo.addProperty("ip", "127.0.0.1");
            hostInfo.addProperty("status", 1);
            hostInfo.addProperty("is_host", 1);
            hostInfo.addProperty("host_name", "Counter");
            OMLoginActivity_ login = signIn(app, "owner", "lotus123");
            LoadingHomeActivity_ loading = Robolectric.buildActivity(LoadingHomeActivity_.class, shadowOf(login).getNextStartedActivity()).setup().get();
            try {
                SignedIn.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
                assertEquals(OMHomeActivity_.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
                new Socket("127.0.0.1", NetworkUtil.getServerPort()).close();
                assertTrue(app.getApplicationComponent().hostConnection().isConnected());
                hostInfo = cloud.shop().hostInfoHeld();
                assertEquals("127.0.0.1", hostInfo.get("ip").getAsString());
                assertEquals(1, hostInfo.get("status").getAsInt());
                assertEquals(DeviceInfo.getDeviceModel(), hostInfo.get("host_name").getAsString());
            } finally {
                if (app.getApplicationComponent().hostConnection().isConnected()) {
                    app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                }
                if (TheSystem.hostService != null) {
                    TheSystem.hostService.destroy();
                    TheSystem.hostService = null;
                }
                app.logout();
                waitFor(() -> cloud.pushClients() == 0);
            }
        }
    }

    /** This device's own address is 127.0.0.1, where its host service's server is reached. */
    @Implements(NetworkUtil.class)
    public static class ThisDeviceOnLoopback {
        @Implementation
        protected static String getLocalIpAddress() {
            return "127.0.0.1";
        }
    }

    /** The system runs the host service that the app starts (on the main thread) before the app goes on. */
    @Implements(className = "android.app.ContextImpl")
    public static class TheSystem extends ShadowContextImpl {
        static ServiceController<HostService> hostService;

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            if (!HostService.class.getName().equals(service.getComponent().getClassName())) {
                return super.startService(service);
            }
            FutureTask<ServiceController<HostService>> run = new FutureTask<>(() -> {
                if (hostService == null) {
                    hostService = Robolectric.buildService(HostService.class, service).create();
                }
                return hostService.withIntent(service).startCommand(0, 1);
            });
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run.run();
            } else {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(run);
            }
            try {
                run.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return service.getComponent();
        }
    }

    /** From the splash's sign-in button, the user signs in on the login screen with the seed shop's mobile. */
    private static OMLoginActivity_ signIn(OchaMobileApp app, String userName, String password) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OMSplashActivity_ splash = Robolectric.buildActivity(OMSplashActivity_.class).setup().get();
        waitFor(() -> splash.mSignIn.getVisibility() == View.VISIBLE);
        splash.mSignIn.performClick();
        OMLoginActivity_ login = Robolectric.buildActivity(OMLoginActivity_.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        enter(login, "0901234567", userName, password);
        login.mNextButton.performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    private static void enter(OMLoginActivity login, String mobile, String userName, String password) {
        login.mMobileInput.setText(mobile);
        login.mUsernameInput.setText(userName);
        login.mPasswordInput.setText(password);
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }
}
