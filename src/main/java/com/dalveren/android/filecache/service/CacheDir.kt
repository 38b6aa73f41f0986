/*
 * Ties one cache key to a directory path and runs its CleanStrategy on
 * FileCacheService.ioDispatcher, off the caller's thread. Cleaning starts in one of two ways: from
 * directory events when the strategy's trigger type is OBSERVE, or from each onFetch when it is
 * FETCH. compact runs whatever the trigger type. FileCacheService must be initialized before
 * construction, because init reads its lateinit dispatcher.
 */
package com.dalveren.android.filecache.service

import com.dalveren.android.filecache.service.clean.CleanStrategy
import com.dalveren.android.filecache.service.clean.TriggerType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import ka.FileObserver
import na.PathProvider

internal data class CacheDir(
    private val key: String,
    private val persist: Boolean,
    private val pathProvider: PathProvider,
    private val cleanStrategy: CleanStrategy,
) : CacheFileHolder {

    /**
     * The path is resolved once, at construction, and getPath, getFile, clean and compact all
     * reuse it, so a later change in the provider's answer is never seen.
     */
    private val path: String = pathProvider.resolve(key, persist)
    /**
     * Stays null unless initObserver found an OBSERVE strategy.
     */
    private var observer: FileObserver? = null

    init {
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch(FileCacheService.ioDispatcher) { initObserver() }
    }

    // Only strategies triggered by observation watch the cache directory; any event starts a clean.
    private suspend fun initObserver() {
        if (cleanStrategy.triggerType() != TriggerType.OBSERVE) {
            return
        }

        val file = File(path)
        observer = FileObserver(file, 256).observe { _, _ ->
            GlobalScope.launch(FileCacheService.ioDispatcher) {
                cleanIfTriggered(TriggerType.OBSERVE)
            }
        }
    }

    /**
     * Calls clean only when the strategy's trigger type equals type, so a FETCH strategy ignores
     * OBSERVE events. The clean is launched as its own coroutine, so this returns before cleaning
     * finishes.
     */
    private fun cleanIfTriggered(type: TriggerType) {
        cleanStrategy.let {
            if (it.triggerType() == type) {
                GlobalScope.launch(FileCacheService.ioDispatcher) {
                    it.clean(path, persist)
                }
            }
        }
    }

    override fun getPath(): String = path

    override fun getFile(): File {
        return File(path)
    }

    fun onFetch() {
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch(FileCacheService.ioDispatcher) {
            cleanIfTriggered(TriggerType.FETCH)
        }
    }

    /**
     * The trigger type is not checked here, so every strategy is compacted whatever starts its
     * cleaning.
     */
    fun compact() {
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch(FileCacheService.ioDispatcher) {
            cleanStrategy.compact(path, persist)
        }
    }

}
