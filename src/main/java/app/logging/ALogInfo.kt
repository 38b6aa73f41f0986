/*
 * Holds one log entry: its time, text, flush flag and host-origin flag.
 */
package app.logging

data class ALogInfo(val time: Long, val log: String?, val forceFlush: Boolean?, val fromHost: Boolean)
