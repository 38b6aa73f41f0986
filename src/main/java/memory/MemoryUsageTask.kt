/*
 * Measures the process's mapped memory on a timer and reports it through the registered
 * MemoryService. It then passes the same report to b_2.a. It runs every 20 seconds while the API
 * is marked running and every 60 seconds otherwise.
 */
package memory

import app.config.AppConfig
import app.hamster.HamsterProperty
import app.hamster.HamsterTask
import app.hamster.memory.MemoryReport
import app.hamster.memory.MemoryService
import app.hamster.locator.ServiceLocator
import com.dalveren.hamster.base.apm.task.b_2
import com.dalveren.hamster.base.apm.task.c_2

internal class MemoryUsageTask(property: HamsterProperty) : c_2(property), HamsterTask {

    override val intervalMillis: Long
        get() = if (AppConfig.instance.isApiRunning()) API_RUNNING_INTERVAL else INTERVAL

    override suspend fun execute() {
        val memoryBytes = VmMemoryReader.totalMappedBytes()
        // memoryBytes is never negative here, so toGigabytes divides it instead of reading the
        // maps a second time.
        val memoryGb = VmMemoryReader.toGigabytes(memoryBytes)

        val data = MemoryReport()
        data.mappedBytes = memoryBytes
        data.gigabytes = memoryGb

        // Throws RuntimeException when no MemoryService is registered yet.
        val service = ServiceLocator.get(MemoryService::class.java)
            ?: throw RuntimeException(
                "get " + MemoryService::class.java.name +
                    " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector"
            )
        service.getReporter().report(data)

        b_2.a(data)
    }

    private companion object {
        const val INTERVAL = 60 * 1000L
        const val API_RUNNING_INTERVAL = 20 * 1000L
    }
}
