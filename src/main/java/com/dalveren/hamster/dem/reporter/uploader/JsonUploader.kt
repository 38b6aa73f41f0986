/*
 * Sends one report string as a gzip-compressed JSON POST body with a bearer token, then hands the
 * open connection to the optional callback to judge the outcome. upload() builds the headers, asks
 * the Uploader base for a connection, writes and finishes the gzip stream, and routes to onSuccess
 * or onFailure by isSuccessful. Any throwable during the write or the callback is logged and
 * followed by retry(0). Once a connection exists it is disconnected on every path.
 */
package com.dalveren.hamster.dem.reporter.uploader

import auth.AuthManager
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.dem.reporter.uploader.callback.ResponseCallback
import java.io.DataOutputStream
import java.net.URL
import java.nio.charset.Charset
import java.util.zip.GZIPOutputStream

class JsonUploader(
        private val reportData: String,
        url: URL,
        private val callback: ResponseCallback?
) : Uploader(url) {

    override fun upload() {
        val requestProperties = HashMap<String, String>()
        requestProperties["Content-Type"] = "application/json"
        requestProperties["Content-Encoding"] = "gzip"
        // The token is fetched anew on each upload call rather than stored in the uploader.
        requestProperties["Authorization"] = "Bearer ${AuthManager.getToken()}"
        // The payload is only logged when the current level reaches DEBUG, so large reports are
        // not formatted otherwise.
        if (HamsterLog.getLogLevel() >= HamsterLogState.DEBUG.value) {
            HamsterLog.getLogger().debug(TAG, "[dem_report] The report data is $reportData")
        }
        // If openConnection returns null, nothing is sent, no callback fires and no retry is made.
        openConnection(requestProperties)?.run {
            try {
                GZIPOutputStream(DataOutputStream(outputStream)).use { stream ->
                    stream.write(reportData.toByteArray(Charset.forName("utf-8")))
                    // finish() writes the gzip trailer before the status is read; use then closes
                    // the stream.
                    stream.finish()
                }
                if (!isSuccessful(this)) {
                    // Passing this uploader lets the callback schedule a retry on it.
                    callback?.onFailure(this, this@JsonUploader)
                } else {
                    callback?.onSuccess(this)
                }
            } catch (outOfMemoryError: OutOfMemoryError) {
                retry(0)
                // The logging is guarded because building a message that embeds the whole payload
                // can itself throw.
                try {
                    HamsterLog.error(TAG, "data is $reportData \n", outOfMemoryError)
                } catch (ex: Exception) {
                    HamsterLog.error(TAG, "data is $reportData \n", ex)
                } catch (oom: OutOfMemoryError) {
                    HamsterLog.error(TAG, "data is $reportData \n", oom)
                }
            } catch (ex: Exception) {
                HamsterLog.error(TAG, "data is $reportData \n", ex)
                retry(0)
            } catch (e: Throwable) {
                HamsterLog.error(TAG, "data is $reportData \n", e)
                retry(0)
            } finally {
                disconnect()
            }
        }
    }

    companion object {
        private const val TAG = "JsonUploader"
    }
}
