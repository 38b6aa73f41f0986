package app.core

/**
 * Base for a companion object that creates its class once, from the first argument passed to
 * create, and returns that instance afterwards.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    /** create, under the name the session module calls. */
    fun getInstance(arg: A): T = create(arg)

    fun create(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
