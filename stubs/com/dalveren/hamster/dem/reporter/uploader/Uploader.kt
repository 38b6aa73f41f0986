// Stand-in for the APM SDK's uploader base: it opens a POST connection to the URL with the given
// headers, and retries an upload (at most three times) after a wait.
package com.dalveren.hamster.dem.reporter.uploader

import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.HamsterThreadPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

abstract class Uploader(val url: URL) {
    private var retries = 0

    abstract fun upload()

    protected fun openConnection(requestProperties: Map<String, String>): HttpURLConnection? {
        return try {
            (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = 10_000
                readTimeout = 10_000
                requestProperties.forEach { (key, value) -> setRequestProperty(key, value) }
            }
        } catch (e: Exception) {
            HamsterLog.logException("Uploader", e)
            null
        }
    }

    protected fun isSuccessful(connection: HttpURLConnection): Boolean = connection.responseCode in 200..299

    fun retry(delayMillis: Long) {
        GlobalScope.launch(HamsterThreadPool.dispatcher) { waitBeforeRetry(delayMillis) }
    }

    suspend fun waitBeforeRetry(delayMillis: Long) {
        if (retries >= 3) {
            return
        }
        retries++
        delay(delayMillis)
        upload()
    }
}
