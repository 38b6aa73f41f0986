package app.common

import com.google.gson.annotations.SerializedName

/**
 * What every monitoring report shares: the session and the device's OS.
 */
class TaskCommonData(
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("kernelVersion") val kernelVersion: String,
)
