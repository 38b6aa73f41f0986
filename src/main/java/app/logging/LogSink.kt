package app.logging

/**
 * Where a library's log lines go.
 */
interface LogSink {
    fun info(tag: String, content: String)
    fun debug(tag: String, content: String)
}
