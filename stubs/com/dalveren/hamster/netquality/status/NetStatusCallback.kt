// Stand-in for the APM SDK's callback told which kind of network the device is on.
package com.dalveren.hamster.netquality.status

interface NetStatusCallback {
    fun onWifiConnected()
    fun onMobileConnected()
    fun onDisconnect()
}
