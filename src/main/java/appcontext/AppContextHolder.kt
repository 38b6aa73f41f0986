package appcontext

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The application context for the monitors, set once when monitoring starts.
 */
object AppContextHolder {
    lateinit var context: Context

    val instance: AppContextHolder
        get() = this

    fun context(): Context = context

    fun mainContext(): CoroutineContext = Dispatchers.Main
}
