package core

/**
 * The UI language in use ("en", "th" or "vi"), sent to the server with every request.
 */
object LanguageManager {
    @JvmStatic
    var language: String = "en"
}
