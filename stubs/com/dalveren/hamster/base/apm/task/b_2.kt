// Stand-in for the APM SDK's measurement dispatcher under its short name: a samples each
// measurement by its module's config (per mille of measurements and of devices, at most so many
// a run) and hands what passes, with the session and device data, to every reporter.
package com.dalveren.hamster.base.apm.task

import android.os.Build
import app.common.TaskCommonData
import app.event.BaseEvent
import app.hamster.config.ConfigService
import app.hamster.locator.ServiceLocator
import app.hamster.settings.AppConfig
import appcontext.AppContextHolder
import task.TaskInfo
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

object b_2 {
    private val deviceSampled = ConcurrentHashMap<String, Boolean>()
    private val reported = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun a(event: BaseEvent) {
        val config = ServiceLocator.get(ConfigService::class.java)?.config?.getConfigMap()?.get(event.taskName)
        if (config != null) {
            val device = deviceSampled.getOrPut(event.taskName) { Random.nextInt(1000) < config.reportDeviceSampleRate }
            if (!device || Random.nextInt(1000) >= config.reportTimeSampleRate) return
            if (reported.merge(event.taskName, 1L, Long::plus)!! > config.reportMaxTimes) return
        }
        val metrics = AppContextHolder.context.resources.displayMetrics
        val common = TaskCommonData(
            AppConfig.instance.sessionService().sessionId,
            Build.VERSION.RELEASE ?: "",
            System.getProperty("os.version") ?: "",
            metrics.heightPixels,
            metrics.widthPixels,
            metrics.density.toDouble(),
            Runtime.getRuntime().maxMemory() / 1024,
        )
        val info = TaskInfo(event.taskName, event, common, config)
        AppConfig.instance.reporters.forEach { it.reportApm(info) }
    }
}
