/*
 * Sends the app's log calls to Android logcat and to a file logger, and adds a fixed prefix to
 * every tag. Each public wrapper builds the tag, formats the message if needed, and passes it to
 * one private method per log level. Logcat output depends on the enabled flag. Error, info and
 * warning messages are always written to the file, and debug messages never are. Debug lines are
 * also prefixed with the caller's method, file and line, read from the current stack.
 */
package app.core

import android.app.Application
import android.util.Log
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import app.order2.Logger3Sink
import java.util.Locale

object AppLog {
    @JvmField
    val instance = this

    /**
     * Controls only logcat output and starts true, so logging works before init is called.
     */
    private var enabled = true
    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        if (enabled)
            Log.d(tag,  "${callerLocation()}$msg")
    }

    private fun logError(tag: String, msg: String, throwable: Throwable?) {
        if (enabled)
            Log.e(tag, msg, throwable)

        // The file write happens even when logcat output is off.
        writeToFile(tag, msg, throwable)
    }

    private fun formatMessage(tag: String, msg: String, throwable: Throwable?): String {
        // With a throwable, its full stack trace follows on a new line, e.g. "acmeapp-net:
        // timeout\n throwable: <trace>".
        return if (throwable != null) "$tag: $msg\n throwable: ${Log.getStackTraceString(throwable)}" else "$tag: $msg"
    }

    private fun callerLocation(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val index = stackTrace.indexOfFirst { it.className == AppLog::class.java.name }
            .let {
                if (it != -1) {
                    // skip this logger's own call frames, and the adapter's frames when called through it
                    val jumpIndex = it + 3
                    // Example: if the first AppLog frame is at index 2, frame 5 is reported, or
                    // frame 7 when frame 5 belongs to LogAdapter; an index past the end of the
                    // stack gives an empty prefix.
                    val pair = if (jumpIndex < stackTrace.size && stackTrace[jumpIndex].className == LogAdapter::class.java.name) 2 else 0
                    jumpIndex + pair
                } else {
                    -1
                }
            }
        return if (index != -1 && index < stackTrace.size) {
            val element = stackTrace[index]
            "${element.methodName}(${element.fileName}:${element.lineNumber}): "
        } else ""
    }

    private fun logInfo(tag: String, msg: String) {
        if (enabled)
            Log.i(tag, msg)

        writeToFile(tag, msg, null)
    }

    private fun logWarning(tag: String, msg: String) {
        if (enabled)
            Log.w(tag, msg)

        writeToFile(tag, msg, null)
    }

    fun init(application: Application, enabled: Boolean) {
        Logger3Sink.install(LogAdapter())
        this.enabled = enabled
        FileLogger.setAppContext(application)
    }

    private fun formatArgs(format: String, vararg args: Any?): String {
        // Locale.ENGLISH keeps digits and decimal points the same on every device; a format that
        // does not match its arguments throws.
        return String.format(Locale.ENGLISH, format, *args)
    }

    private fun prefixedTag(tag: String): String {
        // An empty tag gives "acmeapp", and "net" gives "acmeapp-net".
        return if (tag.isEmpty()) "acmeapp" else "acmeapp-$tag"
    }

    private fun writeToFile(tag: String, msg: String, throwable: Throwable?) {
        FileLogger.writeLog(formatMessage(tag, msg, throwable))
    }

    fun debug(msg: String) {
        logDebug(prefixedTag(""), msg)
    }

    fun debugFormat(tag: String, msg: String, vararg args: Any?) {
        logDebug(prefixedTag(tag), formatArgs(msg, *args))
    }

    fun error(msg: String) {
        logError(prefixedTag(""), msg, null)
    }

    fun errorWithTag(tag: String, msg: String, throwable: Throwable) {
        logError(prefixedTag(tag), msg, throwable)
    }

    fun errorFormat(tag: String, msg: String, vararg args: Any?) {
        logError(prefixedTag(tag), formatArgs(msg, *args), null)
    }

    fun errorWithCause(msg: String, throwable: Throwable) {
        logError(prefixedTag(""), msg, throwable)
    }

    fun logThrowable(throwable: Throwable) {
        logError(prefixedTag(""), "", throwable)
    }

    fun info(msg: String) {
        logInfo(prefixedTag(""), msg)
    }

    fun infoFormat(tag: String, msg: String, vararg args: Any?) {
        logInfo(prefixedTag(tag), formatArgs(msg, *args))
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun warnFormat(tag: String, msg: String, vararg args: Any?) {
        logWarning(prefixedTag(tag), formatArgs(msg, *args))
    }
}
