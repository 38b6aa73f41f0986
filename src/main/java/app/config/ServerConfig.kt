package app.config

/**
 * The app as the monitoring server knows it.
 */
class ServerConfig(
    val appName: String,
    val appVersion: String,
    val region: String,
)
