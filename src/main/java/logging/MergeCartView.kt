package logging

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.ConnectivityManager
import android.util.Log
import app.logging.ALogInfo
import app.logging.FileLogUploader
import app.util.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/**
 * The app's file log. Lines go to one file a day under files/logs (app_yyyyMMdd.log, or
 * host_yyyyMMdd.log for lines from the host process), written in order on one thread. Earlier
 * days are gzipped and kept for a week. An upload sends the day files of a time range and the
 * named tables of the shop's database to the log server (POST {url}/log/v1/upload, url from the "log_server"
 * preferences), within the size limit of the current network, and broadcasts how it ended.
 */
class MergeCartView private constructor(private val context: Context) {
    private val dir = File(context.filesDir, "logs")
    private val writer = Executors.newSingleThreadExecutor()

    @Volatile
    private var off = false
    private var pending: Runnable? = null

    fun append(log: String, forceFlush: Boolean?, fromHost: Boolean) {
        if (off) return
        val info = ALogInfo(System.currentTimeMillis(), log, forceFlush, fromHost)
        writer.execute { write(info) }
    }

    private fun write(info: ALogInfo) {
        dir.mkdirs()
        val name = (if (info.fromHost) "host_" else "app_") + day(info.time) + ".log"
        FileWriter(File(dir, name), true).use {
            it.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(info.time))).append(' ')
                .append(info.log).append('\n')
            if (info.forceFlush == true) it.flush()
        }
    }

    /** true stops writing lines until it is called with false. */
    fun setLogSwitch(off: Boolean) {
        this.off = off
    }

    /** Gzips the logs of earlier days, drops those older than a week, and runs an upload that waited for Wi-Fi. */
    fun processPreviousLog() {
        writer.execute {
            val today = day(System.currentTimeMillis())
            val weekAgo = System.currentTimeMillis() - 7 * DAY
            dir.listFiles()?.forEach { file ->
                if (file.name.endsWith(".log") && !file.name.contains(today)) {
                    GZIPOutputStream(FileOutputStream(File(dir, file.name + ".gz"))).use { out ->
                        FileInputStream(file).use { it.copyTo(out) }
                    }
                    file.delete()
                } else if (file.name.endsWith(".gz") && file.lastModified() < weekAgo) {
                    file.delete()
                }
            }
            if (onWifi()) {
                pending?.run()
                pending = null
            }
        }
    }

    /**
     * Uploads the logs of the days from begin to end and the named tables. Without
     * uploadRightNow, off Wi-Fi, the upload waits for the next daily processing.
     */
    fun uploadLogs(uploadRightNow: Boolean, begin: Long, end: Long, sizeWifi: Long, sizeMobile: Long, token: String,
                   logFiles: ArrayList<String>?) {
        val upload = Runnable { upload(begin, end, if (onWifi()) sizeWifi else sizeMobile, token, logFiles) }
        writer.execute {
            if (uploadRightNow || onWifi()) upload.run() else pending = upload
        }
    }

    private fun upload(begin: Long, end: Long, limit: Long, token: String, logFiles: ArrayList<String>?) {
        val serverUrl = context.getSharedPreferences("log_server", Context.MODE_PRIVATE).getString("url", "")
        val first = day(begin)
        val last = day(end)
        val files = ArrayList<File>()
        logFiles?.mapNotNull { tableFile(it) }?.let { files.addAll(it) }
        // Newest days first, so that a size limit drops the oldest.
        dir.listFiles()?.filter { f -> f.name.substringAfter('_').take(8).let { it >= first && it <= last } }
            ?.sortedByDescending { it.name.substringAfter('_') }?.let { files.addAll(it) }
        var total = 0L
        val sent = files.filter { total += it.length(); limit <= 0 || total <= limit }
        val ok = try {
            val uploader = FileLogUploader(serverUrl + "/log/v1/upload", "UTF-8")
            uploader.addFormField("token", token)
            uploader.addFormField("begin", begin.toString())
            uploader.addFormField("end", end.toString())
            sent.forEach { uploader.addFilePart("file", it) }
            uploader.finish()
        } catch (e: Exception) {
            Log.e("FileLoggerService", "log upload failed", e)
            false
        }
        val action = if (ok) FileLoggerActions.actionSuccess() else FileLoggerActions.actionFailed()
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }

    /**
     * The named table of the shop's database (the file named by the last signed-in shop's id),
     * copied alone into a database file of the table's name; null where either is missing.
     */
    private fun tableFile(table: String): File? {
        val shopDb = context.getDatabasePath(AppUtils.getLastShopId(context).toString())
        if (!shopDb.exists()) return null
        val out = File(context.cacheDir, table).apply { delete() }
        return try {
            SQLiteDatabase.openOrCreateDatabase(out, null).use { db ->
                db.execSQL("ATTACH DATABASE ? AS shop", arrayOf(shopDb.path))
                db.execSQL("CREATE TABLE $table AS SELECT * FROM shop.$table")
            }
            out
        } catch (e: SQLiteException) {
            out.delete()
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun onWifi(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    private fun day(time: Long) = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))

    companion object {
        private const val DAY = 24 * 3600 * 1000L

        private var instance: MergeCartView? = null

        /** One log per application context. */
        @JvmStatic
        fun getInstance(context: Context): MergeCartView = synchronized(this) {
            instance?.takeIf { it.context === context.applicationContext }
                ?: MergeCartView(context.applicationContext).also { instance = it }
        }
    }
}
