package task

/**
 * A monitoring module that, once installed, hands over its tasks.
 */
interface TaskModule {
    fun install()
    fun getTask(): Task?
    fun getTasks(): Iterable<Task>?
}
