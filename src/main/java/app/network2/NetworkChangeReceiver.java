/*
 * Reacts to network-change broadcasts by scheduling a NetworkCheckTask on the shared network
 * executor half a second later. The sticky broadcast replayed when the receiver is registered is
 * skipped, and bursts are throttled using the time of the last accepted broadcast, held in a field
 * that persists between calls.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalveren.shopeetracker.manager.ExecutorsManager;
import com.dalveren.shopeetracker.utils.Logger;

import java.util.concurrent.TimeUnit;

import log.upload.NetworkCheckTask;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private long lastReceivedTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            // Ignore broadcasts arriving within two seconds of the previous one
            if (System.currentTimeMillis() - this.lastReceivedTime < 2000) {
                return;
            }
            // Only accepted broadcasts move the timestamp, so with arrivals at 0, 1500 and 2500 ms
            // the second is dropped and the third runs, because it is measured from 0.
            this.lastReceivedTime = System.currentTimeMillis();
            Logger.debug("NetworkChangeReceiver", "onReceive called");
            ExecutorsManager.INSTANCE.getNetworkService().schedule(new NetworkCheckTask(), 500, TimeUnit.MILLISECONDS);
        }
    }
}
