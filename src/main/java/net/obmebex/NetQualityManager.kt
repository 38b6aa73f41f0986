/*
 * Samples received-byte totals and feeds the deltas to the bandwidth manager. init registers a
 * logging listener and checks whether traffic stats are supported, and reset restarts the
 * baseline. Each sample reports the bytes received and milliseconds elapsed since the previous
 * sample, reset or construction.
 */
package net.obmebex

import android.net.TrafficStats
import android.os.SystemClock
import bandwidth.BandwidthManager
import logging.NetLogger

class NetQualityManager {
    @Suppress("BooleanMethodIsAlwaysInverted")
    private var trafficStatsAvailable = true
    private var lastRxBytes: Long = TrafficStats.getTotalRxBytes()
    private var lastSampleTime: Long = SystemClock.elapsedRealtime()
    private val bandwidthListener = BandwidthManager.StateChangeListener { quality ->
        NetLogger.log(TAG, "[bandWidthStateChange] $quality")
    }

    fun init() {
        BandwidthManager.getInstance().register(bandwidthListener)
        // TrafficStats returns -1 when totals are unsupported, and in that case reset and sample
        // do nothing.
        trafficStatsAvailable = TrafficStats.getTotalRxBytes() != -1L
        NetLogger.log(TAG, "[init] trafficStatsAvailable: $trafficStatsAvailable")
    }

    fun reset() {
        if (!trafficStatsAvailable) {
            return
        }
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastSampleTime = SystemClock.elapsedRealtime()
    }

    fun sample() {
        if (!trafficStatsAvailable) {
            return
        }
        val currentRxBytes = TrafficStats.getTotalRxBytes()
        // For example, totals of 50000 then 150000 bytes taken 500 ms apart report a delta of
        // 100000 bytes over 500 ms.
        val byteDelta = currentRxBytes - lastRxBytes
        lastRxBytes = currentRxBytes
        val currentSampleTime = SystemClock.elapsedRealtime()
        val timeDelta = currentSampleTime - lastSampleTime
        lastSampleTime = currentSampleTime
        reportBandwidth(byteDelta, timeDelta)
    }

    fun reportBandwidth(byteDelta: Long, timeDelta: Long) {
        BandwidthManager.getInstance().addBandwidth(byteDelta, timeDelta)
    }

    companion object {
        private const val TAG = "NetQualityManager"
    }

}
