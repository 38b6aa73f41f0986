package store

import android.content.Context
import app.core.SingletonHolder

/** A store made once per process, from the first context that asks for it. */
class KeyValueStore<out T>(creator: (Context) -> T) : SingletonHolder<T, Context>(creator) {
    fun get(context: Context): T = create(context)
}
