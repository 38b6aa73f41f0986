/*
 * Sets up and exposes the Hamster reporting entry point for the app. init records the build mode,
 * decides by sampling whether to start reporting, and if so configures HamsterEntry; until then
 * the tracer and reporter getters return null, so addInterceptors and updateSessionIds fall back
 * to plain behavior. init must run first, since the other calls read app.
 */
package hamster

import android.app.Application
import app.apm.ApmReporter
import app.config.AppConfig
import app.config.ServerConfig
import app.core.AppLog
import app.core.SessionIdStore
import app.hamster.HamsterEntry
import app.hamster.info.AppInfo
import app.network.config.InterceptorProvider
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.dem.reporter.b_2
import okhttp3.OkHttpClient
import task.Task
import task.TaskBuilder

object HamsterManager {

    lateinit var app: Application
    private var release = true
    private var debug = false
    private var initialized = false

    /**
     * Evaluated on each access, so the result follows the current initialized flag.
     */
    private val apmTracer: InterceptorProvider?
        get() = if (initialized) {
            HamsterEntry.uploadService
        } else null

    private val metricsReporter: AppInfo?
        get() = if (initialized) {
            HamsterEntry.sessionService
        } else null

    private val logState: HamsterLogState
        get() = if (debug) {
            HamsterLogState.DEBUG
        } else {
            HamsterLogState.INFO
        }

    /**
     * Example: before a successful init the tracer is null, so the builder comes back with no
     * interceptor or event listener factory added.
     */
    fun addInterceptors(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        val tracker = apmTracer?.createNetworkTracker(null, null)
        val interceptor = tracker?.interceptor
        val eventListenerFactory = tracker?.eventListenerFactory

        if (interceptor != null && eventListenerFactory != null) {
            builder.addInterceptor(interceptor)
            builder.eventListenerFactory(eventListenerFactory)
        }

        return builder
    }

    /**
     * @param release true for production
     */
    fun init(app: Application, release: Boolean) {
        this.app = app
        this.release = release
        // The log state follows debug: DEBUG when release is false, INFO otherwise.
        this.debug = !release

        // If sampling fails, initialized stays false and no reporter starts.
        if (shouldInit()) {

            AppLog.infoFormat("HamsterHolder", "initHamster")

            initialized = true
            initReporter()
        }
    }

    /**
     * The id is always stored, but bid and id reach the reporter only once initialized.
     */
    fun updateSessionIds(bid: Long, id: Long) {
        val store = SessionIdStore.getInstance(app)
        store.setCurrentId(id)
        metricsReporter?.setUserId("" + bid)
        metricsReporter?.setDeviceId("" + id)
    }

    // Enabled only for a sampled share (limit per mille) of the ids
    private fun shouldInit(): Boolean {
        // Example: with limit 50, an id of 1020 gives 20 and is sampled in, while 12345 gives 345
        // and is left out; a zero id or a limit outside 1 to 1000 always turns it off.
        val store = SessionIdStore.getInstance(app)
        val enabled = store.isEnabled
        val limit = store.limit
        val currentId = store.currentId
        return enabled &&
                limit in 1..1000 &&
                currentId != 0L &&
                currentId % 1000 < limit
    }

    private fun initReporter() {
        val config = AppConfig(debug)
        // Assigned before the lines below because they read this lateinit value for the app name,
        // version and region.
        demReporterInfo = config.config

        val appInfo = HamsterAppInfo(demReporterInfo.appName)

        val builder = DemReporterBuilder()
        HamsterEntry
            .init(app)
            .setRelease(release)
            .setLogState(logState)
            .setAppInfo(appInfo)
            .addReporter(b_2(demReporterInfo.appVersion, demReporterInfo.region))
            .setTaskBuilder(builder)
            .build()
        HamsterEntry.start()
        HamsterEntry.stop()
    }

    private lateinit var demReporterInfo: ServerConfig

    /**
     * Each build call returns a new ApmReporter.
     */
    class DemReporterBuilder : TaskBuilder {
        override fun build(): Task {
            return ApmReporter()
        }
    }
}
