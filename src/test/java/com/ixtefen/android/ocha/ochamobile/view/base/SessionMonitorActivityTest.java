package com.ixtefen.android.ocha.ochamobile.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivityTest;
import com.ixtefen.android.ocha.ochamobile.view.login.OMLoginActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ixtefen.android.ocha.ochamobile.widget.HostEventDialogActivity_;
import com.ocha.mobile.vn.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.model.HostConfig;
import app.order2.UserSession;
import app.tcp.HostLoopbackTest;
import app.tcp.HostTcpClient;
import app.tcp.host.SyncListener;
import app.util.function.ByteCodec;
import data.payload.DeviceLogoutRequest;
import host.protocol.HostCommand;
import host.protocol.Packet;
import host.protocol.PacketHeader;

/**
 * Host events on a waiter's home screen, the waiter connected to the app's own host on 127.0.0.1: each
 * shows its dialog and leads on as the session monitor says.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionMonitorActivityTest {

    @Test
    public void theHostGoingOfflineShowsItsEventAndOkStartsTheAppAgain() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                OMHomeActivity_ home = waiterHome(session, host);
                Intent[] shown = new Intent[1];
                pushUntil(true, () -> shown[0] != null || (shown[0] = started(home, HostEventDialogActivity_.class)) != null);

                HostEventDialogActivity_ event = Robolectric.buildActivity(HostEventDialogActivity_.class, shown[0]).setup().get();
                assertEquals(home.getString(R.string.oc_alert_host_shutdown_logout, "Counter"),
                        ((TextView) event.findViewById(R.id.content)).getText().toString());
                assertFalse(session.app.getApplicationComponent().hostConnection().isConnected());
                event.findViewById(R.id.oc_btn_ok).performClick();
                assertTrue(event.isFinishing());
                assertEquals("com.ixtefen.android.ocha.ochamobile.view.splash.OMSplashActivity_",
                        shadowOf(event).getNextStartedActivity().getComponent().getClassName());
            } finally {
                stop(session, host);
            }
        }
    }

    @Test
    public void theHostStoppingWithoutSignOutSaysTheConnectSettingChanged() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                OMHomeActivity_ home = waiterHome(session, host);
                String changed = home.getString(R.string.oc_alert_connect_setting_change);
                pushUntil(false, () -> showing(android.R.id.message, changed) != null);
                assertNotNull(showing(android.R.id.message, changed));
                assertFalse(session.app.getApplicationComponent().hostConnection().isConnected());
                assertFalse(home.isFinishing());
            } finally {
                stop(session, host);
            }
        }
    }

    @Test
    public void aSessionTheShopEndedSignsOutAndOkLeadsToSignIn() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                Intent toHome = homeOfAWaiter(session, host);
                // The shop ends this device's session: the home screen's first calls to the cloud are refused.
                session.cloud.shop().endSessions();
                OMHomeActivity_ home = Robolectric.buildActivity(OMHomeActivity_.class, toHome).setup().get();

                String changed = home.getString(R.string.oc_alert_connect_setting_change);
                SignedIn.await(() -> !UserSession.isValid() && showing(R.id.oc_text_move_table, changed) != null);
                assertFalse(UserSession.isValid());
                showing(R.id.oc_text_move_table, changed).findViewById(R.id.oc_btn_yes).performClick();
                assertNotNull(nextScreen(home, OMLoginActivity_.class));
                assertTrue(home.isFinishing());
            } finally {
                stop(session, host);
            }
        }
    }

    @Test
    public void theShopsHostTurnedOffAtTheCloudTakesTheWaiterOffItsHostAndBackToSignIn() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            try {
                OMHomeActivity_ home = waiterHome(session, host);
                SignedIn.await(() -> home.getSupportFragmentManager().getFragments().size() > 0);
                // Another device turns the shop's host off at the cloud, as the host setting's turn-off sends it.
                assertTrue(HostLoopbackTest.updateHostInfo(session.app, new HostConfig("", 0, 0, 0)));
                session.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));

                assertNotNull(nextScreen(home, OMLoginActivity_.class));
                assertFalse(session.app.getApplicationComponent().hostConnection().isConnected());
                SignedIn.await(() -> host.getConnectedDevices().isEmpty());
                assertTrue(host.getConnectedDevices().isEmpty());
            } finally {
                stop(session, host);
            }
        }
    }

    /**
     * Sends the host's shutdown push until the screen shows what it leads to: the home screen's monitor
     * subscribes to the app's event bus in the background, and a push that comes first goes unheard.
     */
    private static void pushUntil(boolean fromLogout, BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 10 && !shown.getAsBoolean(); i++) {
            hostShutdownPush(fromLogout);
            for (long until = System.currentTimeMillis() + 3000; !shown.getAsBoolean() && System.currentTimeMillis() < until; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** The host's shutdown push, as the host builds it, reaching the waiter's reader. */
    private static void hostShutdownPush(boolean fromLogout) {
        DeviceLogoutRequest shutdown = new DeviceLogoutRequest();
        shutdown.setError(5, "Server ShutDown.... ");
        shutdown.setFromLogout(fromLogout);
        shutdown.setDeviceName("Counter");
        PacketHeader header = new PacketHeader();
        header.setCommand(HostCommand.MSG_SHUTDOWN_HOST);
        Packet push = new Packet();
        push.setHeader(header);
        push.setPayload(ByteCodec.Converter.createGson().toJson(shutdown));
        HostTcpClient.Companion.getInstance().onServerPush(push);
    }

    /** The home screen of a waiter that the loading screen connected to the host. */
    private static OMHomeActivity_ waiterHome(SignedIn session, SyncListener host) throws Exception {
        return Robolectric.buildActivity(OMHomeActivity_.class, homeOfAWaiter(session, host)).setup().get();
    }

    /** The loading screen connects the waiter to the host and opens the home screen. */
    private static Intent homeOfAWaiter(SignedIn session, SyncListener host) throws Exception {
        LoadingHomeActivity_ loading = LoadingHomeActivityTest.joinTheHost(session.app, host);
        Intent home = nextScreen(loading, OMHomeActivity_.class);
        assertTrue(session.app.getApplicationComponent().hostConnection().isConnected());
        return home;
    }

    /** The next screen of the given class that the activity starts (others passed over). */
    public static Intent nextScreen(Activity activity, Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = started(activity, screen)) != null);
        return next[0];
    }

    /** The screen of the given class among those that the activity started since the last look, or null. */
    private static Intent started(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** A showing dialog whose given text view says the text, or null. */
    private static Dialog showing(int textView, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.isShowing() ? dialog.findViewById(textView) : null;
            if (view != null && text.contentEquals(view.getText())) {
                return dialog;
            }
        }
        return null;
    }

    private static void stop(SignedIn session, SyncListener host) {
        if (session.app.getApplicationComponent().hostConnection().isConnected()) {
            session.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
        }
        host.stop();
    }
}
