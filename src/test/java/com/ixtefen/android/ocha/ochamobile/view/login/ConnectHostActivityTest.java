package com.ixtefen.android.ocha.ochamobile.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivity_;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.model.HostConfig;
import app.tcp.HostLoopbackTest;
import app.tcp.host.SyncListener;
import presenter.HostConnection;

/**
 * The failed host connection screen as a lost connection opens it (retry only, over the host setting that
 * the app stores), against the app's own host side on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectHostActivityTest {

    @Test
    public void aWrongHostShowsTheFailureRetryWithTheRightOneConnectsAndCancelLeavesTheSetup() throws Exception {
        try (SignedIn session = new SignedIn()) {
            SyncListener host = HostLoopbackTest.startHostAsTheHostService(session.app);
            HostConnection waiter = session.app.getApplicationComponent().hostConnection();
            try {
                // The loading screen syncs the staff that the host login takes, and goes home.
                LoadingHomeActivity_ loading = Robolectric.buildActivity(LoadingHomeActivity_.class).setup().get();
                SignedIn.await(() -> shadowOf(loading).peekNextStartedActivity() != null);
                assertEquals(OMHomeActivity_.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

                // Binding port 0 lets the system pick a free port; closing the socket when the try
                // block ends leaves that port with nothing listening, so the connect attempt is
                // refused.
                int nobodyListens;
                try (ServerSocket probe = new ServerSocket(0)) {
                    nobodyListens = probe.getLocalPort();
                }
                // The stored config is set before the intent is built because setHostInfo reads it
                // from the app.
                session.app.setAppConfig(new HostConfig("127.0.0.1", nobodyListens, 1, 0, "Counter"));
                Intent intent = ConnectHostActivity_.intent(session.app).setHostName("Counter").setOnlyRetry(true)
                        .setHostInfo(session.app.getAppConfig()).get();
                ConnectHostActivity_ screen = Robolectric.buildActivity(ConnectHostActivity_.class, intent).setup().get();

                screen.findViewById(R.id.oc_btn_connect_host).performClick();
                // The failure toast appears only after the connect attempt ends, so the test polls
                // for it.
                SignedIn.await(() -> ShadowToast.getLatestToast() != null);
                TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.oc_toast_msg);
                // The expected message is filled in with "Counter", the host name passed to the
                // screen.
                assertEquals(screen.getString(R.string.oc_error_connect_host_fail, "Counter"), toast.getText().toString());
                assertFalse(waiter.isConnected());
                assertFalse(screen.isFinishing());

                // Only the app's stored config changes here, while the intent keeps the old port,
                // so the success expected below depends on that stored config.
                session.app.setAppConfig(new HostConfig("127.0.0.1", host.getPort(), 1, 0, "Counter"));
                screen.findViewById(R.id.oc_btn_connect_host).performClick();
                SignedIn.await(screen::isFinishing);
                assertTrue(waiter.isConnected());
                // The waiter was not connected after the failed try, so this single device is the
                // connection just made.
                assertEquals(1, host.getConnectedDevices().size());

                // Cancel leaves the host setup: signed out, on the sign-in screen.
                ConnectHostActivity_ again = Robolectric.buildActivity(ConnectHostActivity_.class, intent).setup().get();
                again.onBackPressed();
                SignedIn.await(() -> shadowOf(again).peekNextStartedActivity() != null);
                assertEquals(OMLoginActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
                assertTrue(again.isFinishing());
            } finally {
                // The test may fail before connecting, so it disconnects only when a connection is
                // open, then stops the host.
                if (waiter.isConnected()) waiter.disconnect().toBlocking().first();
                host.stop();
            }
        }
    }
}
