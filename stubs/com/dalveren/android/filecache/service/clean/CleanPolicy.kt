// Stand-in for the file cache library's clean policy: on its trigger it keeps the newest maxFiles
// files of the cache directory and deletes the rest; compact does the same.
package com.dalveren.android.filecache.service.clean

import java.io.File

class CleanPolicy private constructor(private val trigger: TriggerType, private val maxFiles: Int) : CleanStrategy {
    override fun triggerType() = trigger

    override suspend fun clean(path: String, persist: Boolean) {
        File(path).listFiles()?.sortedByDescending { it.lastModified() }?.drop(maxFiles)?.forEach { it.deleteRecursively() }
    }

    override suspend fun compact(path: String, persist: Boolean) = clean(path, persist)

    companion object {
        fun policy(trigger: TriggerType, maxFiles: Int): CleanStrategy = CleanPolicy(trigger, maxFiles)
    }
}
