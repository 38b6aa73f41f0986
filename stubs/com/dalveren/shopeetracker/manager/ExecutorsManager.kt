// Stand-in for the tracker SDK's executors: one thread for tracker data, one scheduled thread for
// network checks.
package com.dalveren.shopeetracker.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ExecutorsManager {
    @get:JvmName("dataServiceExecutor")
    val dataService: ExecutorService = Executors.newSingleThreadExecutor()

    val networkService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun getDataService(): ExecutorService = dataService
}
