/*
 * Builds a crash report by adding crash details on top of the base report fields. After populate,
 * fillCrashDetail copies fields from a CrashInfo carried in the task into a nested detail object
 * and attaches it as data. The detail's own field is transient, so it is serialized only through
 * the data key. toJsonString then turns the whole report into a string.
 */
package app.report.model

import com.google.gson.annotations.SerializedName
import com.dalveren.hamster.base.apm.api.crash.CrashInfo
import json.toJson
import task.TaskInfo

class CrashReport(reportInfo: TaskInfo) : BaseReport(reportInfo) {

    @Transient
    private val crashDetail = CrashDetail()

    /**
     * Does nothing unless the task's data is a CrashInfo, and in that case leaves data as it was.
     * It replaces userId and eventTimestamp, so call it after populate, or populate will overwrite
     * them with the base values.
     */
    fun fillCrashDetail() {
        val crashInfo = this@CrashReport.info.data
        if (crashInfo is CrashInfo) {
            this.crashDetail.crashId = crashInfo.crashId
            this.crashDetail.crashType = crashInfo.crashType
            this.crashDetail.stackTraceHash = crashInfo.stackTraceHash
            this.crashDetail.stackTraceName = crashInfo.stackTraceName
            this.crashDetail.stackTraceMessage = crashInfo.stackTraceMessage
            this.crashDetail.javaStackTrace = crashInfo.javaStackTrace
            this.crashDetail.nativeStackTrace = crashInfo.nativeStackTrace
            this.crashDetail.envTraceAll = crashInfo.envTraceAll
            // A null process name becomes an empty string.
            this.crashDetail.processName = crashInfo.processName ?: ""
            this.crashDetail.threadName = crashInfo.threadName
            this.crashDetail.logcat = crashInfo.logcat
            this.crashDetail.lastActivity = crashInfo.lastActivity
            this.crashDetail.appInForeground = crashInfo.appInForeground
            this.userId = crashInfo.userId
            this.eventTimestamp = crashInfo.eventTimestamp
            // Attaching the detail here is the only way it reaches the output, since its own field
            // is transient.
            this.data = crashDetail
        }
    }

    /**
     * Delegates to the toJson extension on this report, so the base fields and the attached data
     * go out together.
     */
    fun toJsonString(): String {
        return this.toJson()
    }

    /**
     * Crash body whose fields are filled one to one from the matching CrashInfo fields.
     */
    inner class CrashDetail {
        @SerializedName("app_in_foreground")
        var appInForeground: Boolean = false
        @SerializedName("tracing_id")
        var tracingId: String = ""                  // 追踪ID
        @SerializedName("crash_id")
        var crashId: String = ""                    // 崩溃ID
        @SerializedName("crash_type")
        var crashType: String = ""                  // 崩溃类型
        @SerializedName("stack_trace_hash")
        var stackTraceHash: String = ""             // 堆栈哈希
        @SerializedName("stack_trace_name")
        var stackTraceName: String = ""             // 崩溃名
        @SerializedName("stack_trace_message")
        var stackTraceMessage: String = ""          // 崩溃信息
        @SerializedName("java_stack_trace")
        var javaStackTrace: String = ""             // java堆栈
        @SerializedName("native_stack_trace")
        var nativeStackTrace: String = ""           // native堆栈
        @SerializedName("env_trace_all")
        var envTraceAll: String = ""                //所有进程信息
        @SerializedName("process_name")
        var processName: String = ""                // 进程名（崩溃发生时进程名）
        @SerializedName("thread_name")
        var threadName: String = ""                 // 线程名（崩溃发生时线程名）
        @SerializedName("logcat")
        var logcat: String = ""                     // logcat日志
        @SerializedName("last_activity")
        var lastActivity: String = ""               // 上一个Activity
    }

}
