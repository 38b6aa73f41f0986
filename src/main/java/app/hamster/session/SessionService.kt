package app.hamster.session

import app.hamster.info.AppInfo
import java.util.UUID

/**
 * The app and device that reports name, and this run's session id.
 */
class SessionService(private val appInfo: AppInfo) : AppInfo by appInfo {
    val sessionId: String = UUID.randomUUID().toString()
}
