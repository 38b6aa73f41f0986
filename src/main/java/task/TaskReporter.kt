package task

/**
 * Receives each measurement that passes sampling.
 */
interface TaskReporter : Task {
    fun reportApm(info: TaskInfo)
}
