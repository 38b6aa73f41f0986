// Stand-in for the APM SDK's crash measurement: what was thrown, where, and in which state.
package com.dalveren.hamster.base.apm.api.crash

import app.event.BaseEvent

class CrashInfo : BaseEvent("crash") {
    var crashId = ""
    var crashType = ""
    var stackTraceHash = ""
    var stackTraceName = ""
    var stackTraceMessage = ""
    var javaStackTrace = ""
    var nativeStackTrace = ""
    var envTraceAll = ""
    var processName: String? = null
    var threadName = ""
    var logcat = ""
    var lastActivity = ""
    var appInForeground = false
    var userId = ""
    var eventTimestamp = time
}
