// Stand-in for the APM SDK's upload reply callback.
package com.dalveren.hamster.dem.reporter.uploader.callback

import com.dalveren.hamster.dem.reporter.uploader.Uploader
import java.net.HttpURLConnection

interface ResponseCallback {
    fun onFailure(connection: HttpURLConnection, uploader: Uploader?)
    fun onSuccess(connection: HttpURLConnection)
}
