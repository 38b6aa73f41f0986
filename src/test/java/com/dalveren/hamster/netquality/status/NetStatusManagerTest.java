/*
 * Drives NetStatusManager through Robolectric's connectivity shadow and checks which network
 * changes reach a registered NetStatusCallback. The callback appends "wifi", "mobile" or "none" to
 * a shared list. Networks are made available or lost by calling every registered NetworkCallback
 * by hand, and the main looper's clock is then advanced so that delayed work runs. The test
 * asserts that the first Wi-Fi reading delivers nothing, and that a loss followed by a mobile
 * network delivers "mobile" and nothing else.
 */
package com.dalveren.hamster.netquality.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalveren.hamster.net.record.NetRecordManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetStatusManagerTest {
    /**
     * Records the name of each delivered callback in arrival order, so the assertions can compare
     * the whole sequence.
     */
    private final List<String> delivered = new ArrayList<>();
    /**
     * Assigned in the test before available() uses it to add networks and to reach the registered
     * callbacks.
     */
    private ShadowConnectivityManager connectivity;

    @Test
    public void firstReadingIsSilentAndAChangeIsDeliveredOnceItSettles() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared context holder gets the test application before the observer and the manager
        // are built.
        AppContextHolder.INSTANCE.setContext(app);
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetStatusManager manager = new NetStatusManager(new NetStatusObserver(app), NetRecordManager.INSTANCE);
        manager.addCallback(new NetStatusCallback() {
            @Override
            public void onWifiConnected() {
                delivered.add("wifi");
            }

            @Override
            public void onMobileConnected() {
                delivered.add("mobile");
            }

            @Override
            public void onDisconnect() {
                delivered.add("none");
            }
        });
        // The loops below reach the callbacks through getNetworkCallbacks, so registration has to
        // happen before any network is made available.
        manager.register();

        available(1, ConnectivityManager.TYPE_WIFI, 0);
        idle(2);
        // The first reading, Wi-Fi, is still not delivered after two seconds of looper time.
        assertEquals(List.of(), delivered);

        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            // Network 1 is lost on every callback before network 2 arrives, and the list
            // afterwards holds no "none" entry.
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        available(2, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        idle(2);
        // The loss and the LTE network that follows it give exactly one delivery, "mobile".
        assertEquals(List.of("mobile"), delivered);
    }

    /**
     * Adds a connected network with the given id, type and subtype to the shadow, then reports it
     * to every registered callback, in that order, so that a callback that queries the network
     * finds it.
     */
    private void available(int id, int type, int subtype) {
        Network network = ShadowNetwork.newInstance(id);
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    /**
     * Moves the main looper's clock forward by the given number of seconds and runs the messages
     * posted for that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
