/*
 * Appends a record of each failed request to a cache file chosen by the request's url, keeping one
 * cache holder per url until cleared. writeRequest checks the metrics with isSucceed, gets or
 * creates the holder through getRecordFile, and writes the serialized process followed by an end
 * marker. clear empties the holder map, so later writes create fresh holders.
 */
package com.dalveren.hamster.net.record

import androidx.annotation.WorkerThread
import com.dalveren.android.filecache.service.CacheFileHolder
import com.dalveren.android.filecache.service.FileCacheService
import com.dalveren.android.filecache.service.clean.CleanPolicy
import com.dalveren.android.filecache.service.clean.TriggerType
import com.dalveren.hamster.net.process.RequestProcess
import fileutil.cacheFile
import fileutil.writeTo
import java.io.File
import java.util.HashMap
import json.toJson
import netrecord.NetRequestRecorder

object NetRecordManager : NetRequestRecorder {

    /**
     * Filled lazily by getRecordFile and emptied by clear.
     */
    private val caches = HashMap<String, CacheFileHolder>()

    // A new network starts new cache holders.
    override fun clear() {
        caches.clear()
    }

    private fun createCache(host: String): CacheFileHolder {
        // Each key gets its own cache name under the HamsterNet prefix, with a clean policy built
        // from a fetch trigger and the argument 3.
        return FileCacheService.getOrCreateCache("HamsterNet/$host",
                cleanStrategy = CleanPolicy.policy(TriggerType.FETCH, 3))
    }

    @WorkerThread
    private fun getRecordFile(host: String): File {
        // getOrPut runs createCache only once per key until clear; a prefixed file is then taken
        // from that holder.
        return caches.getOrPut(host) { createCache(host) }.let { it.cacheFile("HamsterNet-") }
    }

    // Only requests that did not succeed are recorded
    @WorkerThread
    fun writeRequest(process: RequestProcess) {
        val m = process.metrics
        if (m.isSucceed()) {
            return
        }
        // A missing url falls back through orEmpty, so all such records share one holder.
        val file = getRecordFile(m.url.orEmpty())
        writeTo(file) { writer ->
            writer.append(process.toJson())
            writer.newLine()
            // The marker line after each JSON record lets a reader split the file back into single
            // requests.
            writer.append("#EndRequest#")
            writer.newLine()
        }
    }
}
