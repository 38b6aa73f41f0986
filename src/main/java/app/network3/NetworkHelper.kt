/*
 * Returns the NetworkInfo for a given Network through the system ConnectivityManager, using the
 * application context from AppContextHolder. It returns null below API 21, or while
 * ACCESS_NETWORK_STATE is not granted. The SDK check runs once, when the file-level state is
 * initialized, and a granted permission is remembered in that state.
 */
package app.network3

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

private var permissionGranted = false
private val lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

// Only a granted permission is cached; otherwise it is checked again on the next call
private fun hasNetworkStatePermission(): Boolean {
    if (!permissionGranted) {
        permissionGranted = ContextCompat.checkSelfPermission(
            AppContextHolder.instance.context(),
            Manifest.permission.ACCESS_NETWORK_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }
    return permissionGranted
}

/**
 * The lint check is suppressed because getNetworkInfo(Network) is only reached after the API level
 * check.
 */
@SuppressLint("NewApi")
fun Network.fetchInfo(): NetworkInfo? {
    val connMgr =
        AppContextHolder.instance.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (lollipopOrLater && hasNetworkStatePermission()) {
        connMgr.getNetworkInfo(this)
    } else {
        null
    }
}
