/*
 * Each setter returns the service, so set-up chains its calls and ends with build.
 */
package app.hamster.service

import app.hamster.info.AppInfo
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import task.TaskBuilder
import task.TaskReporter

/**
 * Monitoring set-up, step by step; build applies it.
 */
interface HamsterService {
    fun setRelease(release: Boolean): HamsterService
    fun setLogState(state: HamsterLogState): HamsterService
    fun setAppInfo(appInfo: AppInfo): HamsterService
    /**
     * Reporters add up; HamsterServiceImpl's build puts them before the task builder's reporter.
     */
    fun addReporter(reporter: TaskReporter): HamsterService
    fun setTaskBuilder(builder: TaskBuilder): HamsterService
    fun build()
}
