/*
 * Classifies the device's connection. fromSubtype maps a TelephonyManager network subtype constant
 * to the NetType generation it belongs to. getActiveNetworkInfo reads the active network from the
 * ConnectivityManager of the context held by AppContextHolder. The two share no state.
 */
package netinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import appcontext.AppContextHolder
import com.dalveren.hamster.netquality.status.NetType

/**
 * The mobile generation of a TelephonyManager network subtype.
 */
object NetworkInfoDefaults {
    /**
     * Any subtype not listed, such as NETWORK_TYPE_UNKNOWN, gives NetType.UNKNOWN rather than
     * failing.
     */
    fun fromSubtype(subtype: Int): NetType = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetType.MOBILE_2G
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetType.MOBILE_3G
        // IWLAN is counted with LTE. For example, NETWORK_TYPE_IWLAN gives MOBILE_4G, not a
        // separate type.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetType.MOBILE_4G
        TelephonyManager.NETWORK_TYPE_NR -> NetType.MOBILE_5G
        else -> NetType.UNKNOWN
    }
}

/**
 * The active network's info, or null when there is none.
 */
@Suppress("DEPRECATION")
fun getActiveNetworkInfo(): NetworkInfo? =
    (AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
