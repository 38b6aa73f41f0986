package logging

/**
 * The broadcasts that tell how a log upload ended.
 */
object FileLoggerActions {
    @JvmStatic
    fun actionSuccess() = "com.ocha.mobile.vn.action.LOG_UPLOAD_SUCCESS"

    @JvmStatic
    fun actionFailed() = "com.ocha.mobile.vn.action.LOG_UPLOAD_FAILED"

    @JvmStatic
    fun extraStatusCode() = "com.ocha.mobile.vn.extra.STATUS_CODE"
}
