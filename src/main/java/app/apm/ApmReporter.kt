/*
 * Encodes each task's info with PbEncoder and passes the bytes to the APM tracker. If encoding
 * gives null, it logs an error and sends nothing.
 */
package app.apm

import app.core.AppLog
import app.encoder.PbEncoder
import com.dalveren.shopeetracker.TrackerFactory
import task.TaskInfo
import task.TaskReporter

class ApmReporter : TaskReporter {

    private val serializer = PbEncoder()

    override fun reportApm(info: TaskInfo) {
        val pbData = serializer.encode(info)
        if (pbData == null) {
            AppLog.instance.error("pbData is null")
            return
        }
        TrackerFactory.getApmsTracker().a(pbData)
    }
}
