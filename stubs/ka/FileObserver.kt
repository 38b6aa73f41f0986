// Stand-in for the file cache library's file observer under a short package name: Android's
// FileObserver on the file, calling back with each event and path.
package ka

import java.io.File

class FileObserver(private val file: File, private val mask: Int) {
    private var observer: android.os.FileObserver? = null

    fun observe(callback: (Int, String?) -> Unit): FileObserver {
        observer = object : android.os.FileObserver(file, mask) {
            override fun onEvent(event: Int, path: String?) = callback(event, path)
        }.also { it.startWatching() }
        return this
    }
}
