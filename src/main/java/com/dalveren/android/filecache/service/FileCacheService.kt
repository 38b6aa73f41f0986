/*
 * A process-wide registry that hands out one CacheDir per key and holds the context and dispatcher
 * that those directories clean on. Call init first: getOrCreateCache and compactAll throw until it
 * has run, and a repeated init only logs and keeps the first settings. Every fetch, whether it
 * creates the directory or returns an existing one, fires that directory's fetch-triggered
 * cleaning.
 */
package com.dalveren.android.filecache.service

import android.content.Context
import com.dalveren.android.filecache.service.clean.CleanStrategy
import com.dalveren.android.filecache.service.clean.DefaultCleanStrategy
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.ConcurrentHashMap
import app.log.AppLog
import na.DefaultPathProvider
import na.PathProvider
import app.logging.LogSink

object FileCacheService {
    lateinit var appContext: Context
    lateinit var ioDispatcher: CoroutineDispatcher

    @Volatile
    private var debug: Boolean = false

    @Volatile
    private var initialized = false

    fun isDebug(): Boolean = debug
    fun isInitialized(): Boolean = initialized

    private val cacheMap: ConcurrentHashMap<String, CacheDir> by lazy { ConcurrentHashMap() }

    fun getOrCreateCache(
        key: String,
        persist: Boolean = false,
        pathProvider: PathProvider = DefaultPathProvider.default(),
        cleanStrategy: CleanStrategy = DefaultCleanStrategy.default(),
    ): CacheFileHolder {
        checkInitialized()
        // getOrPut keeps the first CacheDir stored for a key, so persist, pathProvider and
        // cleanStrategy passed on later calls with the same key are ignored.
        return cacheMap.getOrPut(key) {
            CacheDir(key, persist, pathProvider, cleanStrategy)
        }.also {
            it.onFetch()
        }
    }

    fun compactAll() {
        checkInitialized()
        cacheMap.values.forEach {
            it.compact()
        }
    }

    private fun checkInitialized() {
        if (!initialized) {
            throw RuntimeException("Please init FileCacheService first!")
        }
    }

    fun init(context: Context, dispatcher: CoroutineDispatcher, debug: Boolean) {
        if (initialized) {
            AppLog.instance.info("FileCacheService", "Init multiple times by ${Thread.currentThread().name} at ${System.currentTimeMillis()}")
            return
        }
        this.debug = debug
        appContext = context
        ioDispatcher = dispatcher
        // Set last, so a thread that reads true from this volatile field also sees debug,
        // appContext and ioDispatcher already assigned.
        initialized = true
    }

    fun setLogger(logger: LogSink) {
        AppLog.instance.setSink(logger)
    }

}
