package app.event

import com.google.gson.annotations.SerializedName

/**
 * One measurement of a monitoring task: the task's name and when it was taken.
 */
open class BaseEvent(
    @SerializedName("taskName") val taskName: String,
    @SerializedName("time") val time: Long = System.currentTimeMillis(),
)
