// Stand-in for the tracker SDK's tracker factory: the APMS tracker hands each encoded APM report
// to the log uploader, which sends it as a type-5 action.
package com.dalveren.shopeetracker

import logupload.ByteArrayCallback
import logupload.LogUploaderImpl

object TrackerFactory {
    class ApmsTracker(private val callback: ByteArrayCallback) {
        fun a(data: ByteArray) = callback.onBytes(data)
    }

    private val tracker by lazy { ApmsTracker(LogUploaderImpl()) }

    @JvmStatic
    fun getApmsTracker(): ApmsTracker = tracker
}
