/*
 * install() replaces the process-wide default uncaught exception handler with one that builds a
 * CrashInfo from the failing thread and throwable and passes it to b_2.a. It then passes the crash
 * to whatever default handler was set before; because this happens in a finally block, that
 * handler still runs if reporting throws.
 */
package crash

import com.facebook.stetho.common.ProcessUtil
import com.dalveren.hamster.base.apm.api.crash.CrashInfo
import com.dalveren.hamster.base.apm.task.b_2
import task.Task
import task.TaskModule
import java.util.UUID

/**
 * The crash module: installing it puts a handler before the thread's uncaught exception handler
 * that reports the crash, then passes it on.
 */
class DefaultCrashModule : CrashModuleApi, TaskModule {
    override fun install() {
        // Captured before the swap; if none was set, nothing handles the crash after the report.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                b_2.a(crashInfo(thread, error))
            } finally {
                previous?.uncaughtException(thread, error)
            }
        }
    }

    private fun crashInfo(thread: Thread, error: Throwable) = CrashInfo().apply {
        crashId = UUID.randomUUID().toString()
        crashType = "java"
        stackTraceName = error.javaClass.name
        stackTraceMessage = error.message ?: ""
        javaStackTrace = error.stackTraceToString()
        stackTraceHash = javaStackTrace.hashCode().toString()
        processName = ProcessUtil.getProcessName()
        threadName = thread.name
    }

    override fun getTask(): Task? = null

    override fun getTasks(): Iterable<Task>? = null
}
