package app.hamster

/**
 * A measurement that the task manager runs again and again, waiting intervalMillis in between.
 */
interface HamsterTask {
    val intervalMillis: Long
    suspend fun execute()
}
