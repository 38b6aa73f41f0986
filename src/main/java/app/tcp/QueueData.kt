package app.tcp

/**
 * A framed request waiting for the writer thread, with the id its reply will carry.
 */
class QueueData(val body: ByteArray, val requestId: Long)
