/*
 * Watches whether the device has a connected network and calls the listener only when that state
 * flips. onStart reads the current state and then registers a broadcast receiver for connectivity
 * changes. onStop unregisters it, and the registered flag turns repeated start or stop calls into
 * no-ops. The receiver updates the shared connected field and compares it with the old value, so
 * the listener hears about transitions only.
 */
package lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalveren.xlog.MLog;

class ConnectivityMonitor implements Lifecycle {
    private final Context appContext;
    private final Lifecycle.ConnectivityListener listener;
    /**
     * Last known state, written by register and by each broadcast; the receiver compares against
     * it to detect a change.
     */
    private boolean connected;
    private boolean registered;
    private final BroadcastReceiver connectivityReceiver =
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The old value is captured before refreshing so that broadcasts which leave the
                // state unchanged do not notify the listener.
                boolean wasConnected = connected;
                connected = isNetworkConnected(context);
                if (wasConnected != connected) {
                    listener.onConnectivityChanged(connected);
                }
            }
        };

    public ConnectivityMonitor(Context context, Lifecycle.ConnectivityListener listener) {
        // Keeps the application context so that registering and unregistering use the same context
        // for the whole life of the monitor.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From the UPSIDE_DOWN_CAKE API level up, the three-argument overload with a flags value
        // is used. The flag is chosen by whether the filter lists any actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            MLog.i("ContextFixer", "use proxy register receiver");
            int flag = 4;
            if(filter.countActions() > 0) flag = 2;
            return context.registerReceiver(receiver, filter, flag);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }

    @SuppressWarnings("deprecation") // We are using the deprecated getActiveNetworkInfo API
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void register() {
        // Guard against registering the same receiver twice when onStart runs again without an
        // onStop in between.
        if (registered) {
            return;
        }

        // Obtain the initial state and register as a receiver to listen for future changes.
        connected = isNetworkConnected(appContext);
        registerReceiverCompat(appContext, connectivityReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    private void unregister() {
        // Unregistering a receiver that was never registered throws on Android, so the flag is
        // checked first.
        if (!registered) {
            return;
        }

        appContext.unregisterReceiver(connectivityReceiver);
        registered = false;
    }

    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
