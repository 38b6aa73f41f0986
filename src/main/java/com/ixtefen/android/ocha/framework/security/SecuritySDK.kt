/*
 * Gives worker-thread callers a device fingerprint token from SHPSSDK. Requests return null until
 * initGuard is open, and getFingerPrint also needs appContext to be set. Each fetch starts an
 * async risk-token request only to log its timing and token, then returns the token from the
 * blocking getRiskToken call. When that token is null or blank, it logs a warning with the ready
 * flag, the SDK status and the last message.
 */
package com.ixtefen.android.ocha.framework.security

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.annotation.WorkerThread
import app.core.AppLog
import com.dalveren.hamster.base.thread.OpenGate
import com.dalveren.shpssdk.SHPSSDK
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object SecuritySDK {
    private const val TAG = "SPS#SecuritySDK"

    /** The object under the name its Java callers use. */
    @JvmField
    val instance = this

    /**
     * Checked before any fetch; while it is closed, getDeviceFingerPrint returns null and logs the
     * early call.
     */
    private val initGuard = OpenGate()
    private val initialized = AtomicBoolean(false)

    private var appContext: Context? = null
    @Volatile
    private var ready = false
    @Volatile
    private var lastMessage: String? = null

    @Suppress("UNUSED")
    enum class Placeholder

    @Suppress("UNUSED")
    enum class Region {
        TH,
        VN
    }

    @Suppress("UNUSED")
    enum class Environment {
        ENVIRONMENT_LIVE,
        ENVIRONMENT_UAT,
        ENVIRONMENT_TEST
    }

    @WorkerThread
    fun getFingerPrint(): String? {
        // Returns null when appContext has not been set, without reaching the gate check.
        return appContext?.let { getDeviceFingerPrint(it) }
    }

    @WorkerThread
    fun getDeviceFingerPrint(context: Context): String? {
        return if (initGuard.isOpen()) {
            fetchFingerPrint(context)
        } else {
            AppLog.debugFormat(TAG, "[getDeviceFingerPrint] before init")
            null
        }
    }

    private fun fetchFingerPrint(context: Context): String? {
        val nowTime = SystemClock.uptimeMillis()
        // The callback only logs; its token is never returned.
        SHPSSDK.getInstance().getRiskTokenAsync(context, { token ->
            logRiskTokenAsync(nowTime, token)
        }, 10000)
        // This call blocks, which is why these methods are marked for worker threads.
        val token = SHPSSDK.getInstance().getRiskToken(context)
        // Only logs; a null or blank token is still returned as is.
        validateFingerPrint(token)
        AppLog.debugFormat(TAG, "[doGetFingerPrint] cost:${SystemClock.uptimeMillis() - nowTime}ms")
        return token
    }

    private fun validateFingerPrint(token : String?) {
        if (token.isNullOrBlank()) {
            val status = SHPSSDK.getInstance().status
            AppLog.warnFormat(
                TAG, "[validateFingerPrint] empty," +
                    " ready:$ready" +
                    " status:${status}" +
                    " msg:${lastMessage ?: "null"}")
            // A new Throwable captures the caller's stack for the debug log.
            AppLog.debugFormat(TAG, "[validateFingerPrint] empty, callstack:\n${Log.getStackTraceString(Throwable())}")
        }
    }

    private fun logRiskTokenAsync(nowTime: Long, token: String?) {
        AppLog.debugFormat(TAG, "[getRiskTokenAsync] async cost:${SystemClock.uptimeMillis() - nowTime}ms token:$token")
    }
}
