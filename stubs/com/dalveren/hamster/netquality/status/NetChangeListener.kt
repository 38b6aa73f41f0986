// Stand-in for the APM SDK's network change listener.
package com.dalveren.hamster.netquality.status

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo

interface NetChangeListener {
    fun onNetInfo(network: Network?, info: NetworkInfo?, isMobile: Boolean)
    fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities)
    fun onBlockedChanged(network: Network, blocked: Boolean)
    fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties)
}
