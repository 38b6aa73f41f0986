/*
 * Tracks the current network type and tells registered callbacks when the device connects over
 * wifi, connects over mobile or disconnects. Listener events and active-network queries both pass
 * through updateNetState, which computes the new NetType and, on a real change, drops per-network
 * state, clears the request recorder and schedules delivery on the main thread. A change counter
 * lets only the latest of quick successive changes reach the callbacks. register must be called
 * before change events arrive; reading netType may also start a throttled refresh.
 */
package com.dalveren.hamster.netquality.status

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.NetLogger
import netinfo.getActiveNetworkInfo
import netrecord.NetRequestRecorder
import app.network3.fetchInfo
import app.network3.toNetType
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

class NetStatusManager(
    private val netStatusObserver: NetStatusObserver,
    private val requestRecorder: NetRequestRecorder
) {

    @Volatile
    private var networkInfo: NetworkInfo? = null

    private var networkCapabilities: NetworkCapabilities? = null
    private var linkProperties: LinkProperties? = null
    private var blocked: Boolean = false

    @Volatile
    private var lastRefreshTime = 0L

    private val callbacks = CopyOnWriteArraySet<NetStatusCallback>()

    private val listener = object : NetChangeListener {
        override fun onNetInfo(network: Network?, info: NetworkInfo?, isMobile: Boolean) {
            // If the event has no NetworkInfo it is fetched from the Network; when both are null,
            // updateNetState treats the state as NONE.
            updateNetState(info ?: network?.fetchInfo())
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            networkCapabilities = capabilities
        }

        override fun onBlockedChanged(network: Network, blocked: Boolean) {
            this@NetStatusManager.blocked = blocked
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            this@NetStatusManager.linkProperties = linkProperties
        }
    }

    /**
     * Incremented on each real change; each scheduled delivery remembers its value and runs only
     * if no later change has happened.
     */
    private val changeCount = AtomicInteger(0)

    /**
     * INIT means nothing has been read yet; leaving INIT is recorded but never delivered.
     */
    private var currentNetType = NetType.INIT

    @Volatile
    private var firstConnect = true

    private fun deliverNetChangedEvent() {
        val type = currentNetType
        NetLogger.log(TAG, "[deliverNetChangedEvent] ${type.info}")
        if (type.available()) {
            if (type.isWifi) {
                callbacks.forEach { it.onWifiConnected() }
            } else {
                callbacks.forEach { it.onMobileConnected() }
            }
        } else {
            callbacks.forEach { it.onDisconnect() }
        }
    }

    private fun updateNetState(info: NetworkInfo?) {
        // Once the first connected info arrives, deliveries start waiting one second and refreshes
        // become throttled.
        if (firstConnect && info?.isConnected == true) {
            NetLogger.log(TAG, "connected first time")
            firstConnect = false
        }
        val originType = currentNetType
        val newType = info?.toNetType() ?: NetType.NONE
        networkInfo = info
        currentNetType = newType
        // Example: WIFI to NONE triggers a delivery, while INIT to WIFI only stores the new type.
        if (newType != originType && originType != NetType.INIT) {
            NetLogger.log(TAG, "[netStateChanged] from ${originType.info} to ${newType.info}")
            resetNetState()
            val currentChangeCount = changeCount.incrementAndGet()
            // Delivered only if no newer change happened in the meantime
            GlobalScope.launch(Dispatchers.Main) {
                if (!firstConnect) {
                    // Example: two changes within a second give counts 1 and 2; the first
                    // coroutine wakes, sees 2 instead of 1, and skips, so only the second change
                    // is delivered.
                    delay(1000)
                }
                if (changeCount.get() == currentChangeCount) {
                    deliverNetChangedEvent()
                } else {
                    NetLogger.log(TAG, "[handleMessage] ignore by diff [${changeCount}:${currentChangeCount}]")
                }
            }
        }
    }

    /**
     * These values describe the old network, so they are dropped; the recorder is cleared so
     * records for the new network go to new holders.
     */
    private fun resetNetState() {
        linkProperties = null
        networkCapabilities = null
        blocked = false
        requestRecorder.clear()
    }

    val netType: NetType
        get() {
            // The first read fills the type synchronously; later reads return the stored type and
            // refresh asynchronously, so the result can lag one change behind.
            if (currentNetType == NetType.INIT) {
                updateNetState(getActiveNetworkInfo())
            } else {
                refreshNetStateAsync()
            }
            return currentNetType
        }

    private fun refreshNetStateAsync() {
        GlobalScope.launch(AppContextHolder.mainContext()) {
            val now = System.currentTimeMillis()
            // After the first connection, a refresh within 5000 ms of the previous one is skipped.
            if (!firstConnect && now - lastRefreshTime < 5000) {
                return@launch
            }
            lastRefreshTime = now
            updateNetState(getActiveNetworkInfo())
        }
    }

    fun register() {
        netStatusObserver.addListener(listener)
    }

    fun addCallback(callback: NetStatusCallback) {
        callbacks.add(callback)
    }

    companion object {
        private const val TAG = "NetworkObserver"
    }
}
