/*
 * Holds the measurements of one network request as a mutable event that Gson serializes under the
 * names given in SerializedName. The request id is fixed at construction, and the other fields are
 * filled in afterwards. Cost fields start at -1 and byte counts start at 0. The companion object
 * supplies generated ids and a helper that clamps negative values to zero.
 */
package app.proto

import app.event.BaseEvent
import com.google.gson.annotations.SerializedName
import com.dalveren.hamster.netquality.status.NetType
import java.util.concurrent.atomic.AtomicInteger

/**
 * Metrics of a single network request.
 */
class RequestMetrics(taskName: String, time: Long, rid: String = generateRequestId()) : BaseEvent(taskName, time) {
    @SerializedName("netType")
    var netType: String = NetType.NONE.info

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("urlParams")
    var urlParams: String? = null

    @SerializedName("dstIp")
    var dstIp: String? = ""

    /**
     * Stays at -1 until a response status is assigned.
     */
    @SerializedName("statusCode")
    var statusCode: Int = -1

    @SerializedName("returnCode")
    var returnCode: Int? = null

    @SerializedName("errorCode")
    var errorCode: Int = 0

    /**
     * Every cost field starts at -1, a value no measured duration produces, so an unfilled cost
     * stays recognizable.
     */
    @SerializedName("queueingCost")
    var queueingCost: Long = -1

    @SerializedName("totalCost")
    var totalCost: Long = -1

    @SerializedName("dnsCost")
    var dnsCost: Long = -1

    @SerializedName("tcpCost")
    var tcpCost: Long = -1

    @SerializedName("sslCost")
    var sslCost: Long = -1

    @SerializedName("sendCost")
    var sendCost: Long = -1

    @SerializedName("ttfbCost")
    var ttfbCost: Long = -1

    @SerializedName("downloadCost")
    var downloadCost: Long = -1

    @SerializedName("redirectCount")
    var redirectCount: Int = -1

    @SerializedName("sendBytes")
    var sendBytes: Long = 0

    @SerializedName("receiveBytes")
    var receiveBytes: Long = 0

    @SerializedName("errorMsg")
    var errorMsg: String? = ""

    @SerializedName("errorCause")
    var errorCause: String? = ""

    /**
     * Taken from the constructor, so callers can pass their own id; otherwise a fresh one is
     * generated once for this instance.
     */
    @SerializedName("requestId")
    val requestId: String = rid // Request ID

    @SerializedName("ts")
    var timestamp: Long = 0 // Timestamp

    companion object {
        // Request ID counter
        private val counter = AtomicInteger(0)

        /**
         * Generate unique request ID
         */
        fun generateRequestId(): String {
            // The counter is shared by the whole process and incremented atomically, so concurrent
            // callers get distinct indexes.
            val idx = counter.incrementAndGet()
            val ts = System.currentTimeMillis()
            // The first call at time 1700 gives "r_1_1700".
            return "r_${idx}_${ts}"
        }

        /**
         * Clamps a value so that it is non-negative
         */
        fun clampNonNegative(value: Long): Long {
            // For example, -5 becomes 0 and 7 stays 7.
            return if (value < 0) 0 else value
        }
    }
}
