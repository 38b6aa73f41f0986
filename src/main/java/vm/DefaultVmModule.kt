package vm

import app.hamster.HamsterProperty
import app.hamster.locator.ServiceLocator
import app.hamster.memory.MemoryService
import appcontext.AppContextHolder
import com.dalveren.hamster.base.apm.api.module.DispatchType
import memory.MemoryUsageTask
import monitor.config.CellingConfig
import task.Task
import task.TaskModule

/**
 * The virtual memory module: installing it registers the memory service, with the memory ceiling
 * of the default config, and its task samples the mapped memory on the I/O thread.
 */
class DefaultVmModule : VmModuleApi, TaskModule {
    override fun install() {
        ServiceLocator.register(MemoryService::class.java, MemoryService(AppContextHolder.context, CellingConfig().cellingThreshold))
    }

    override fun getTask(): Task = MemoryUsageTask(HamsterProperty("vm", DispatchType.IO))

    override fun getTasks(): Iterable<Task>? = null
}
