package app.hamster.service

import app.config2.HamsterConfig
import app.hamster.config.ConfigService
import app.hamster.info.AppInfo
import app.hamster.locator.ServiceLocator
import app.hamster.settings.AppConfig
import app.hamster.upload.UploadService
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import endpoints.DemEndpoints
import task.TaskBuilder
import task.TaskReporter

/**
 * Collects the set-up; build stores it in the monitoring settings, with the task builder's
 * reporter after the added ones, registers the config and network services, and points the DEM
 * reports at the log server that the log_server setting names (the default host without one).
 */
class HamsterServiceImpl : HamsterService {
    private var release = true
    private var appInfo: AppInfo? = null
    private val reporters = ArrayList<TaskReporter>()
    private var builder: TaskBuilder? = null

    override fun setRelease(release: Boolean) = apply { this.release = release }

    override fun setLogState(state: HamsterLogState) = apply { HamsterLog.setLogLevel(state) }

    override fun setAppInfo(appInfo: AppInfo) = apply { this.appInfo = appInfo }

    override fun addReporter(reporter: TaskReporter) = apply { reporters.add(reporter) }

    override fun setTaskBuilder(builder: TaskBuilder) = apply { this.builder = builder }

    override fun build() {
        val context = appcontext.AppContextHolder.context
        DemEndpoints.configure(appInfo?.appName ?: "", context.getSharedPreferences("log_server", android.content.Context.MODE_PRIVATE).getString("url", null))
        val settings = AppConfig.instance
        settings.release = release
        appInfo?.let { settings.setAppInfo(it) }
        settings.reporters.clear()
        settings.reporters.addAll(reporters)
        (builder?.build() as? TaskReporter)?.let { settings.reporters.add(it) }
        ServiceLocator.register(ConfigService::class.java, ConfigService(HamsterConfig()))
        ServiceLocator.register(UploadService::class.java, UploadService())
    }
}
