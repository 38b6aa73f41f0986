/*
 * Builds a memory leak report on top of the base report fields. fillLeakInfo takes the leak object
 * and memory figures from a MemoryLeakInfo in the task's data. It takes screen size and total
 * memory from the task's common info. It nests these as memory and device sections and attaches
 * the result as data. leakName is kept on the object but left out of the serialized output.
 */
package app.report.model

import com.google.gson.annotations.SerializedName
import com.dalveren.hamster.base.apm.api.memory.MemoryLeakInfo
import json.toJson
import task.TaskInfo

class MemoryLeakReport(reportInfo: TaskInfo) : BaseReport(reportInfo) {

    @Transient
    var leakName: String = ""

    @Transient
    private val detail: LeakDetail = LeakDetail()

    /**
     * Skips everything when the task's data is not a MemoryLeakInfo, so data keeps its earlier
     * value.
     */
    fun fillLeakInfo() {
        val leakInfo = this@MemoryLeakReport.info.data
        if (leakInfo is MemoryLeakInfo) {
            this.leakName = leakInfo.name
            this.detail.leakObject = leakInfo.leakObject
            // The virtual memory figure is taken from the tracing memory value.
            this.detail.memory.virtualMemoryUsed = leakInfo.tracingMemory
            this.detail.memory.physicsMemoryUsed = leakInfo.physicsMemoryUsed
            this.detail.memory.physicsMemoryRate = leakInfo.physicsMemoryRate
            this.detail.device.screenHeight = this.info.common.screenHeight
            this.detail.device.screenWidth = this.info.common.screenWidth
            this.detail.device.screenDensity = this.info.common.screenDensity
            // Scales the common total by 1024, so 2048 becomes 2097152.
            this.detail.device.totalMemory = this.info.common.totalMemory * 1024
            this.data = detail
        }
    }

    fun toJsonString(): String {
        return this.toJson()
    }

    /**
     * Body with the leak object plus memory and device sections, each starting at zero or empty
     * values.
     */
    inner class LeakDetail {
        @SerializedName("leak_object")
        var leakObject: String = ""
        @SerializedName("tracing_id")
        var tracingId: String = ""                  // 追踪ID
        @SerializedName("memory")
        var memory: MemoryInfo = MemoryInfo()
        @SerializedName("device")
        var device: DeviceInfo = DeviceInfo()
    }

    inner class DeviceInfo {
        @SerializedName("screen_height")
        var screenHeight: Int = 0
        @SerializedName("screen_width")
        var screenWidth: Int = 0
        @SerializedName("screen_density")
        var screenDensity: Double = 0.0
        @SerializedName("total_memory")
        var totalMemory: Long = 0
    }

    inner class MemoryInfo {
        @SerializedName("virtual_memory_used")
        var virtualMemoryUsed: Long = 0             // 虚拟内存使用(vss)
        @SerializedName("physics_memory_used")
        var physicsMemoryUsed: Long = 0             // 物理内存使用(rss)
        @SerializedName("physics_memory_rate")
        var physicsMemoryRate: Double = 0.toDouble()        // 物理内存使用率
    }
}
