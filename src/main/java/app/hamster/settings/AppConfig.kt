package app.hamster.settings

import app.hamster.info.AppInfo
import app.hamster.session.SessionService
import task.TaskReporter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What monitoring set-up chose: release or not, the app's info and the reporters that each
 * sampled measurement goes to.
 */
class AppConfig private constructor() {
    var release = true
    private var session: SessionService? = null
    val reporters = CopyOnWriteArrayList<TaskReporter>()

    fun setAppInfo(appInfo: AppInfo) {
        session = SessionService(appInfo)
    }

    fun sessionService(): SessionService =
        session ?: throw IllegalStateException("monitoring has no app info; set it up first")

    companion object {
        @JvmStatic
        val instance = AppConfig()
    }
}
