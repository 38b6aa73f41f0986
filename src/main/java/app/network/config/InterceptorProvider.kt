package app.network.config

/**
 * Gives the OkHttp interceptor and event listener that measure each request under the task name.
 */
interface InterceptorProvider {
    fun createNetworkTracker(taskName: String?, host: String?): InterceptorConfig?
}
