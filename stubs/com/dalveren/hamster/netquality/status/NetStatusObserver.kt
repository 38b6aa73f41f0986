// Stand-in for the APM SDK's network observer: it registers one ConnectivityManager callback on
// the first listener and passes each change on to every listener.
package com.dalveren.hamster.netquality.status

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.CopyOnWriteArraySet

class NetStatusObserver(private val context: Context) {
    private val listeners = CopyOnWriteArraySet<NetChangeListener>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = notify(network)
        override fun onLost(network: Network) = listeners.forEach { it.onNetInfo(null, null, false) }
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            listeners.forEach { it.onCapabilitiesChanged(network, capabilities) }
        }
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            listeners.forEach { it.onBlockedChanged(network, blocked) }
        }
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            listeners.forEach { it.onLinkPropertiesChanged(network, linkProperties) }
        }
    }

    @Suppress("DEPRECATION")
    private fun notify(network: Network) {
        val info = manager().getNetworkInfo(network)
        listeners.forEach { it.onNetInfo(network, info, info?.type == ConnectivityManager.TYPE_MOBILE) }
    }

    private fun manager() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun addListener(listener: NetChangeListener) {
        if (listeners.isEmpty()) {
            manager().registerDefaultNetworkCallback(callback)
        }
        listeners.add(listener)
    }
}
