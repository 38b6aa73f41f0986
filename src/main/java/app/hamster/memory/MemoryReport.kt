package app.hamster.memory

import app.event.BaseEvent
import com.google.gson.annotations.SerializedName

/**
 * One reading of the process's mapped virtual memory: bytes, and the share of a 4 GiB address
 * space in gigabytes.
 */
class MemoryReport : BaseEvent("vm") {
    @SerializedName("mappedBytes")
    var mappedBytes: Long = 0

    @SerializedName("gigabytes")
    var gigabytes: Double = 0.0
}
