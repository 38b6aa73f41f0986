// Stand-in for the file cache library's path providers under a short package name: a persistent
// cache lives under files/filecache/<key>, another under cache/filecache/<key>.
package na

import com.dalveren.android.filecache.service.FileCacheService
import java.io.File

interface PathProvider {
    fun resolve(key: String, persist: Boolean): String
}

object DefaultPathProvider {
    private val provider = object : PathProvider {
        override fun resolve(key: String, persist: Boolean): String {
            val context = FileCacheService.appContext
            val dir = File(if (persist) context.filesDir else context.cacheDir, "filecache/$key")
            dir.mkdirs()
            return dir.path
        }
    }

    fun default(): PathProvider = provider
}
