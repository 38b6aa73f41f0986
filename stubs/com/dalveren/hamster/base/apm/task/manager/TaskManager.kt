// Stand-in for the APM SDK's task manager: each periodic task runs on its thread, again after its
// interval, from start until stop; a failed run is logged and the next one still comes.
package com.dalveren.hamster.base.apm.task.manager

import app.hamster.HamsterTask
import com.dalveren.hamster.base.apm.task.c_2
import com.dalveren.hamster.base.log.HamsterLog
import hamster.apmutil.toDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import task.Task
import java.util.concurrent.CopyOnWriteArrayList

object TaskManager {
    private val tasks = CopyOnWriteArrayList<Task>()
    private val jobs = CopyOnWriteArrayList<Job>()

    fun addTask(task: Task) {
        tasks.add(task)
    }

    @Synchronized
    fun start() {
        if (jobs.isNotEmpty()) return
        tasks.filterIsInstance<c_2>().forEach { task ->
            val periodic = task as? HamsterTask ?: return@forEach
            jobs.add(GlobalScope.launch(task.property.dispatchType.toDispatcher()) {
                while (isActive) {
                    try {
                        periodic.execute()
                    } catch (e: Exception) {
                        HamsterLog.logException("TaskManager", e)
                    }
                    delay(periodic.intervalMillis)
                }
            })
        }
    }

    @Synchronized
    fun stop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
