// Stand-in for the APM SDK's DEM reporter under its short name: crash and memory leak
// measurements go as JSON reports, tagged with the region, to the DEM server, one upload each on
// the SDK's pool.
package com.dalveren.hamster.dem.reporter

import app.report.model.CrashReport
import app.report.model.MemoryLeakReport
import com.dalveren.hamster.base.apm.api.crash.CrashInfo
import com.dalveren.hamster.base.apm.api.memory.MemoryLeakInfo
import com.dalveren.hamster.base.thread.HamsterThreadPool
import com.dalveren.hamster.dem.reporter.uploader.JsonUploader
import com.dalveren.hamster.dem.reporter.uploader.callback.DefaultCallback
import endpoints.DemEndpoints
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import task.TaskInfo
import task.TaskReporter
import java.net.URL

class b_2(val appVersion: String, private val region: String) : TaskReporter {
    override fun reportApm(info: TaskInfo) {
        val json = when (info.data) {
            is CrashInfo -> CrashReport(info).apply { populate(region); fillCrashDetail() }.toJsonString()
            is MemoryLeakInfo -> MemoryLeakReport(info).apply { populate(region); fillLeakInfo() }.toJsonString()
            else -> return
        }
        val url = URL(DemEndpoints.getEventJsonUrl(region))
        GlobalScope.launch(HamsterThreadPool.dispatcher) { JsonUploader(json, url, DefaultCallback).upload() }
    }
}
