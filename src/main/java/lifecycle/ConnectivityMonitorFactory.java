/*
 * Returns a real connectivity monitor only when the app holds ACCESS_NETWORK_STATE, which reading
 * network state needs; otherwise it returns a monitor that does nothing.
 */
package lifecycle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ConnectivityMonitorFactory {
    public Lifecycle create(Context context, Lifecycle.ConnectivityListener listener) {
        boolean isNetworkPermissionGranted =
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
        return isNetworkPermissionGranted
            ? new ConnectivityMonitor(context, listener)
            : new NoOpConnectivityMonitor();
    }
}
