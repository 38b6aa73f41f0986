package logging

import android.util.Log

/**
 * The network monitors' log, under one tag.
 */
object NetLogger {
    fun log(tag: String, message: String) {
        Log.i("HamsterNet", "[$tag] $message")
    }
}
