// Stand-in for the file cache library's default strategy: on each fetch keep the newest 10 files.
package com.dalveren.android.filecache.service.clean

object DefaultCleanStrategy {
    fun default(): CleanStrategy = CleanPolicy.policy(TriggerType.FETCH, 10)
}
