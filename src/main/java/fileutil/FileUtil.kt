package fileutil

import com.dalveren.android.filecache.service.CacheFileHolder
import java.io.BufferedWriter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The cache's file for today, named prefix plus the date, so a day's records go to one file.
 */
fun CacheFileHolder.cacheFile(prefix: String): File =
    File(getFile().apply { mkdirs() }, prefix + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()))

/**
 * Appends to the file through a buffered writer, closed afterwards.
 */
fun writeTo(file: File, block: (BufferedWriter) -> Unit) {
    file.parentFile?.mkdirs()
    file.appendText("")
    java.io.FileWriter(file, true).buffered().use(block)
}
