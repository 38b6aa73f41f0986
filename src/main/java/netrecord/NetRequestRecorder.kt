package netrecord

/**
 * Keeps the requests made on the current network; cleared when the network changes.
 */
interface NetRequestRecorder {
    fun clear()
}
