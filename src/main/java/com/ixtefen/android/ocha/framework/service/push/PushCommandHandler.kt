/*
 * Turns a pushed JSON command into log-control actions and emits a short status string. The outer
 * text is parsed as a PushCommand, whose payload is parsed again as a PushAction. Its type selects
 * a log-file upload through FileLogger, the log switch, or debug mode across Logger2, AppLog and
 * HostBroadcaster. Null input, null parses and unknown types emit fixed strings, while malformed
 * JSON makes Gson throw, which reaches subscribers as an error.
 */
package com.ixtefen.android.ocha.framework.service.push

import app.core.AppLog
import app.host.HostBroadcaster
import logger.Logger2
import push.PushAction
import push.PushCommand
import app.verification.RemoteStringSource
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.google.gson.Gson
import rx.Observable

class PushCommandHandler(private val gson: Gson) : RemoteStringSource {
    override fun fetch(pushCommand: String?): Observable<String> {
        return Observable.just(pushCommand).concatMap { data ->
            if (data == null) return@concatMap Observable.just("invalid push command")
            val command = gson.fromJson(data, PushCommand::class.java)
                ?: return@concatMap Observable.just("null")
            Logger2.log("=====Receive Push command for upload log file $command ==== ")
            val cmd = gson.fromJson(command.payload, PushAction::class.java)
            if (cmd != null) {
                if (cmd.type == "UPLOAD") {
                    // A value of "a.log,b.log" gives ["a.log", "b.log"]; a null value leaves
                    // logFiles null.
                    val files = cmd.value?.split(",")
                    val logFiles = files?.map { it }?.toCollection(ArrayList())
                    // cmd.time is the end of the range and FileLogger uses 0 as the begin;
                    // uploadRightNow is false, and sizeA and sizeB become the Wi-Fi and mobile
                    // sizes.
                    FileLogger.uploadPendingLogs(cmd.time, false, command.token, command.sizeA, command.sizeB, logFiles)
                    Logger2.log("=====Begin Execute Push command for upload log file time: ${cmd.time}  token: ${command.token} db: $logFiles ==== ")
                    return@concatMap Observable.just("Upload")

                } else if (cmd.type == "SWITCH") {
                    // Only the exact text "off" turns logging off; any other value, null included,
                    // turns it on.
                    val off = (cmd.value == "off")
                    FileLogger.setLogSwitch(off)

                    Logger2.log("=====Begin Execute Switch command for upload log file time: ${cmd.time}  token: ${command.token} isOff: $off ==== ")
                    // SWITCH also emits "Upload".
                    return@concatMap Observable.just("Upload")
                } else if (cmd.type == "DEBUG") {
                    // Any value other than "debug" turns debug logging off in all three places.
                    val debugEnabled = (cmd.value == "debug")
                    Logger2.enabled = debugEnabled
                    AppLog.setEnabled(debugEnabled)
                    HostBroadcaster.openDebugLog(debugEnabled)
                    Logger2.log("=====End Execute Start DEBUG MODE command for all==== ")
                    return@concatMap Observable.just("Debug")
                } else {
                    return@concatMap Observable.just("Unknown")
                }
            } else {
                return@concatMap Observable.just("no action")
            }
        }
    }
}
