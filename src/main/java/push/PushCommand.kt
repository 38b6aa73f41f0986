package push

/**
 * A command pushed to the app: its action as JSON in payload, the upload token, and the upload
 * size limits in bytes on Wi-Fi (sizeA) and on mobile data (sizeB).
 */
class PushCommand(
    val payload: String?,
    val token: String,
    val sizeA: Long,
    val sizeB: Long,
)
