// Stand-in for the APM SDK's log: to the Android log, debug lines only when the level set by the
// SDK's set-up allows them.
package com.dalveren.hamster.base.log

import android.util.Log
import com.dalveren.hamster.base.apm.api.log.HamsterLogState

object HamsterLog {
    private var level = HamsterLogState.INFO.value

    class Logger {
        fun debug(tag: String, message: String) {
            if (level >= HamsterLogState.DEBUG.value) Log.d(tag, message)
        }

        fun b(tag: String, message: String) = debug(tag, message)
    }

    @JvmField
    val c = Logger()

    fun getLogger(): Logger = c

    fun getLogLevel(): Int = level

    fun setLogLevel(state: HamsterLogState) {
        level = state.value
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    fun logException(tag: String, throwable: Throwable) {
        Log.e(tag, "exception", throwable)
    }
}
