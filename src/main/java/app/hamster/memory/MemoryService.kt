package app.hamster.memory

import android.content.Context
import android.os.Debug
import app.dump.DumpHandler
import com.dalveren.hamster.base.log.HamsterLog
import memorydump.MemoryDumperSelector

/**
 * Watches the memory readings: it keeps the last one and, once the share of the address space
 * passes the ceiling, dumps the heap once where the selected dumper says.
 */
class MemoryService(private val context: Context, private val ceiling: Double) {
    fun interface Reporter {
        fun report(data: MemoryReport)
    }

    @Volatile
    var lastReport: MemoryReport? = null
        private set
    private var dumped = false

    private val reporter = Reporter { data ->
        lastReport = data
        if (data.gigabytes > ceiling && !dumped) {
            dumped = true
            val dumper: DumpHandler? = MemoryDumperSelector.INSTANCE.selectDumper()
            val config = dumper?.prepareDump(context.packageName)
            if (config != null && config.isEnabled) {
                try {
                    Debug.dumpHprofData(config.dumpFilePath)
                } catch (e: Exception) {
                    HamsterLog.logException("MemoryService", e)
                }
            }
        }
    }

    fun getReporter(): Reporter = reporter
}
