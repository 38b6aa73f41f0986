package app.encoder

import app.config.AppConfig
import json.toJson
import task.TaskInfo
import vallalio.apm.protocol.DataOuterClass
import vallalio.apm.protocol.setExtraNotEmpty

/**
 * Encodes a measurement as an APM protocol Metric; the module config, when there is one, goes in
 * as the extra. Null when the measurement can't be encoded.
 */
class PbEncoder {
    fun encode(info: TaskInfo): ByteArray? = try {
        val server = AppConfig.getConfig()
        DataOuterClass.Metric.Builder()
            .setTaskName(info.taskName)
            .setTimestamp(info.data.time)
            .setSessionId(info.common.sessionId)
            .setAppName(server.appName)
            .setAppVersion(server.appVersion)
            .setData(info.data.toJson())
            .setExtraNotEmpty(info.extras?.toJson())
            .build()
            .toByteArray()
    } catch (e: RuntimeException) {
        null
    }
}
