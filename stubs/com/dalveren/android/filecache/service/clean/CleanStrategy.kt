// Stand-in for the file cache library's clean strategy.
package com.dalveren.android.filecache.service.clean

interface CleanStrategy {
    fun triggerType(): TriggerType
    suspend fun clean(path: String, persist: Boolean)
    suspend fun compact(path: String, persist: Boolean)
}
