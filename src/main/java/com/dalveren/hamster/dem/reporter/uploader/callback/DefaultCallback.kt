/*
 * Handles an upload response by logging the server's JSON reply and, on a 401 or 500..509 status,
 * scheduling a delayed retry through the uploader. onFailure reads the error stream, parses it as
 * ErrorResponse, then checks the status code. Retries run in coroutines on
 * HamsterThreadPool.dispatcher, so the caller returns at once. onSuccess reads the normal stream
 * and logs the event id. Every exception is caught and logged here and none reaches the uploader.
 */
package com.dalveren.hamster.dem.reporter.uploader.callback

import auth.AuthManager
import com.google.gson.JsonSyntaxException
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.HamsterThreadPool
import com.dalveren.hamster.base.utils.TableMover
import com.dalveren.hamster.dem.reporter.uploader.Uploader
import json.GsonProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.ErrorResponse
import model.EventResponse
import java.io.BufferedInputStream
import java.net.HttpURLConnection

object DefaultCallback : ResponseCallback {

    private const val TAG = "DefaultCallback"

    override fun onFailure(connection: HttpURLConnection, uploader: Uploader?) {
        var respString = ""
        try {
            respString = BufferedInputStream(connection.errorStream).use {
                TableMover.readText(it)
            }
            // Parsing comes before the status checks, so a body that is not valid JSON jumps to
            // the JsonSyntaxException branch and no retry is scheduled, even on 401 or 5xx.
            val gsonModel = GsonProvider.gson.fromJson<ErrorResponse>(respString, ErrorResponse::class.java)
            if (connection.responseCode == 401) {
                // token message invalid need retry
                AuthManager.setNeedRefresh(true)
                HamsterLog.info(TAG, "[dem_report] It will do retry")
                GlobalScope.launch(HamsterThreadPool.dispatcher) {
                    // A null uploader means the retry is skipped silently.
                    uploader?.waitBeforeRetry(1L)
                }
            }
            if (connection.responseCode in 500..509) {
                // server error need retry
                GlobalScope.launch(HamsterThreadPool.dispatcher) {
                    // The random factor lies in [2,7) and truncates to 2..6 before scaling, so the
                    // delay is 2000 to 6000 in whole thousands; for example, 0.3 gives 3.5, then
                    // 3, then 3000.
                    uploader?.waitBeforeRetry((Math.random() * 5 + 2).toLong() * 1000)
                }
            }
            // Gson yields null for an empty body, so the safe calls keep this log from throwing.
            HamsterLog.warn(TAG, "[dem_report] error code is: ${gsonModel?.code}, url is ${connection.url.host}${connection.url.path}, error message is: ${gsonModel?.message}")
        } catch (jsonException: JsonSyntaxException) {
            // respString still holds the raw reply read above, so the unparsed text is logged.
            HamsterLog.warn(TAG, "[dem_report] resp info is: $respString")
        } catch (ex: Exception) {
            HamsterLog.logException(TAG, ex)
        }
    }

    override fun onSuccess(connection: HttpURLConnection) {
        try {
            val respString = BufferedInputStream(connection.inputStream).use {
                TableMover.readText(it)
            }
            val gsonModel = GsonProvider.gson.fromJson<EventResponse>(respString, EventResponse::class.java)
            // A null model from an empty body throws here and is logged by the handler below.
            HamsterLog.info(TAG, "[dem_report] event id: ${gsonModel.eventId}")
        } catch (ex: Exception) {
            HamsterLog.logException(TAG, ex)
        }
    }
}
