/*
 * Maps a NetworkInfo to a NetType: NONE when disconnected, WIFI for Wi-Fi, a subtype-based type
 * for mobile, and UNKNOWN otherwise.
 */
package app.network3

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dalveren.hamster.netquality.status.NetType
import netinfo.NetworkInfoDefaults

fun NetworkInfo.toNetType(): NetType {
    if (!isConnected) {
        return NetType.NONE
    }

    return when (type) {
        ConnectivityManager.TYPE_WIFI -> NetType.WIFI
        ConnectivityManager.TYPE_MOBILE -> NetworkInfoDefaults.fromSubtype(subtype)
        else -> NetType.UNKNOWN
    }
}
