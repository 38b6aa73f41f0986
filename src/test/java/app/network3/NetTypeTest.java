/*
 * Checks NetTypeKtKt.toNetType on NetworkInfo built through Robolectric. A disconnected Wi-Fi info
 * maps to NONE, so connection state decides before type. A connected Wi-Fi maps to WIFI. A
 * connected mobile maps by subtype, LTE to MOBILE_4G and EDGE to MOBILE_2G. A connected Ethernet
 * maps to UNKNOWN.
 */
package app.network3;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dalveren.hamster.netquality.status.NetType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetTypeTest {

    @Test
    public void disconnectedIsNoneWifiIsWifiAndMobileGoesBySubtype() {
        assertEquals(NetType.NONE, NetTypeKtKt.toNetType(info(ConnectivityManager.TYPE_WIFI, 0, false)));
        assertEquals(NetType.WIFI, NetTypeKtKt.toNetType(info(ConnectivityManager.TYPE_WIFI, 0, true)));
        assertEquals(NetType.MOBILE_4G, NetTypeKtKt.toNetType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true)));
        assertEquals(NetType.MOBILE_2G, NetTypeKtKt.toNetType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true)));
        // Connected, but neither Wi-Fi nor mobile, gives UNKNOWN.
        assertEquals(NetType.UNKNOWN, NetTypeKtKt.toNetType(info(ConnectivityManager.TYPE_ETHERNET, 0, true)));
    }

    /**
     * Both the detailed state and the state follow connected, and isAvailable is always true;
     * subtype 0 is used for non-mobile types.
     */
    private static NetworkInfo info(int type, int subtype, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
