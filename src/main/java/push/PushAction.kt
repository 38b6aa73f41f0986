package push

/**
 * The action of a pushed command: UPLOAD (value lists the database files), SWITCH or DEBUG, and
 * the time it refers to.
 */
class PushAction(
    val type: String?,
    val value: String?,
    val time: Long,
)
