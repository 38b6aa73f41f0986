package bandwidth

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Grades the download bandwidth from samples of bytes over time. Each sample moves an average of
 * kilobits per second (a new sample counts for a quarter); listeners hear when the grade changes.
 */
class BandwidthManager private constructor() {

    enum class Quality { UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT }

    fun interface StateChangeListener {
        fun onBandwidthStateChange(quality: Quality)
    }

    private val listeners = CopyOnWriteArrayList<StateChangeListener>()
    private var averageKbps = -1.0

    @Volatile
    var quality = Quality.UNKNOWN
        private set

    fun register(listener: StateChangeListener) {
        listeners.addIfAbsent(listener)
    }

    @Synchronized
    fun addBandwidth(bytes: Long, timeMs: Long) {
        if (timeMs <= 0 || bytes < 0) {
            return
        }
        val kbps = bytes * 8.0 / timeMs
        averageKbps = if (averageKbps < 0) kbps else averageKbps * 0.75 + kbps * 0.25
        val newQuality = when {
            averageKbps < 150 -> Quality.POOR
            averageKbps < 550 -> Quality.MODERATE
            averageKbps < 2000 -> Quality.GOOD
            else -> Quality.EXCELLENT
        }
        if (newQuality != quality) {
            quality = newQuality
            listeners.forEach { it.onBandwidthStateChange(newQuality) }
        }
    }

    companion object {
        private val instance = BandwidthManager()

        @JvmStatic
        fun getInstance(): BandwidthManager = instance
    }
}
