package app.common

import com.google.gson.annotations.SerializedName

/**
 * What every monitoring report shares: the session, the device's OS and its screen and memory
 * (total in KiB).
 */
class TaskCommonData(
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("kernelVersion") val kernelVersion: String,
    @SerializedName("screenHeight") val screenHeight: Int,
    @SerializedName("screenWidth") val screenWidth: Int,
    @SerializedName("screenDensity") val screenDensity: Double,
    @SerializedName("totalMemory") val totalMemory: Long,
)
