/*
 * Lazily builds and caches one compact and one pretty-printing Gson, which the JSON extension
 * functions reuse.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    private var gsonCache: Gson? = null
    private var prettyGsonCache: Gson? = null

    val gson: Gson
        get() = gsonCache ?: Gson().also { gsonCache = it }

    /**
     * `setPrettyPrinting` makes this instance write indented output over several lines.
     */
    val prettyGson: Gson
        get() {
            if (prettyGsonCache != null) return prettyGsonCache!!
            val gson = GsonBuilder().setPrettyPrinting().create()
            prettyGsonCache = gson
            return gson
        }
}
