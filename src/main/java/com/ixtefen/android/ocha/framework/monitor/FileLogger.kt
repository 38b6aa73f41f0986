/*
 * Sends OkHttp logging and app log lines to a shared MergeCartView, which handles writing, the log
 * switch and uploads. init must run first, because until then logger is null and every call here
 * is silently dropped. In the main process, init processes the previous log at once and enqueues a
 * daily WorkManager job whose worker repeats that processing, with the first run at the next local
 * midnight. A process whose name contains a colon turns debug on and schedules nothing. The debug
 * flag is passed along with each appended line.
 */
package com.ixtefen.android.ocha.framework.monitor

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.MergeCartView
import com.facebook.stetho.common.ProcessUtil
import okhttp3.logging.HttpLoggingInterceptor
import java.util.Calendar
import java.util.concurrent.TimeUnit

class FileLogger : HttpLoggingInterceptor.Logger {

    /**
     * Null messages from the interceptor are ignored rather than appended.
     */
    override fun log(msg: String?) {
        if (msg != null) {
            writeLog(msg)
        }
    }


    companion object {

        fun init(ctx: Application) {
            setAppContext(ctx)
            logger = MergeCartView.getInstance(ctx)

            val processName = ProcessUtil.getProcessName()
            if (processName != null && processName.contains(":")) { // secondary process
                setDebugEnabled(true)
            } else schedulePreviousLogWork(ctx)
        }

        private fun schedulePreviousLogWork(ctx: Context) {
            logger?.processPreviousLog()
            val initialDelay = computeInitialDelay()
            val work: PeriodicWorkRequest = PeriodicWorkRequest.Builder(ProcessPrevLogWorker::class.java, 1, TimeUnit.DAYS)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build()
            // The job is enqueued under a unique name with REPLACE, so each main-process start
            // replaces the earlier request instead of adding a second daily job.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork("processPreviousLog", ExistingPeriodicWorkPolicy.REPLACE, work)
        }

        /**
         * Returns the milliseconds from now to the next local midnight; at 22:30:00.000 the target
         * is 00:00 the next day, giving 5,400,000.
         */
        private fun computeInitialDelay(): Long {
            val now = Calendar.getInstance()
            val targetTime = Calendar.getInstance()
            // add rolls over month and year ends, so 31 December becomes 1 January.
            targetTime.add(Calendar.DAY_OF_YEAR, 1)  //+1day
            targetTime.set(Calendar.HOUR_OF_DAY, 0)  //00:00
            targetTime.set(Calendar.MINUTE, 0)
            targetTime.set(Calendar.SECOND, 0)
            targetTime.set(Calendar.MILLISECOND, 0)
            val delay = targetTime.timeInMillis - now.timeInMillis
            writeLog("process log worker initial delay is ${delay}")
            return delay
        }


        @JvmStatic
        fun setLogSwitch(off: Boolean) {
            logger?.setLogSwitch(off)
        }


        @JvmStatic
        fun uploadPendingLogs(nowTs: Long, uploadRightNow: Boolean, token: String, sizeWifi: Long, sizeMobile: Long, logFiles: ArrayList<String>?) {
            // begin is 0, so the range covers everything up to nowTs.
            logger?.uploadLogs(uploadRightNow, 0, nowTs, sizeWifi, sizeMobile, token, logFiles)
        }

        @JvmStatic
        fun uploadLogs(begin: Long, end: Long, uploadRightNow: Boolean, token: String, sizeWifi: Long, sizeMobile: Long, logFiles: ArrayList<String>?) {
            logger?.uploadLogs(uploadRightNow, begin, end, sizeWifi, sizeMobile, token, logFiles)
        }

        /** The report screen's upload of the user's and shop's logs: from begin up to now, with no size limit. */
        @JvmStatic
        fun uploadLogs(begin: Long, uploadRightNow: Boolean, token: String, userId: Long, shopId: Long, logFiles: ArrayList<String>?) {
            uploadLogs(begin, System.currentTimeMillis(), uploadRightNow, token, 0, 0, logFiles)
        }

        @JvmStatic
        fun writeLog(log: String?) {
            if (log == null) return
            // The second argument is always false; the third is the debug flag set by init or
            // setDebugEnabled.
            logger?.append(log, false, isDebugEnabled)
        }

        @JvmStatic
        private var logger: MergeCartView? = null


        @JvmStatic
        private var isDebugEnabled = false


        fun isDebugEnabled() = isDebugEnabled

        fun setDebugEnabled(isDebugEnabled: Boolean) {
            this.isDebugEnabled = isDebugEnabled
        }

        @SuppressLint("StaticFieldLeak")
        private lateinit var appContext: Application

        fun setAppContext(ctx: Application) {
            appContext = ctx
        }

    }

    /**
     * WorkManager runs this once a day after the initial delay; it reports success even when
     * logger is still null and nothing is processed.
     */
    class ProcessPrevLogWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
        override fun doWork(): Result {
            writeLog("process previous log worker work.")
            logger?.processPreviousLog()
            return Result.success()
        }
    }


}
