package task

/**
 * Makes the task that monitoring set-up adds.
 */
interface TaskBuilder {
    fun build(): Task
}
