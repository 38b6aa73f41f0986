package app.config

/**
 * The monitoring set-up of this run; the last one made is the current one.
 */
class AppConfig(val debug: Boolean) {
    val config = ServerConfig("ocha_mobile", "1.33.0", "vietnam")

    init {
        current = config
    }

    companion object {
        private var current = ServerConfig("ocha_mobile", "1.33.0", "vietnam")

        fun getConfig(): ServerConfig = current
    }
}
