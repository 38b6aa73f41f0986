/*
 * Records how far the server clock and the device wall clock are from boot time, and later tells
 * whether the wall clock has moved since then. setTimeCalibration must run before calibrate or
 * isClockInSync, because the store is lateinit.
 */
package app.core

import android.os.SystemClock
import kotlin.math.abs

object TimeSync {

    private lateinit var timeCalibrationUtil: TimeCalibrationStore

    @Volatile
    var isCalibrated = false
        private set

    fun calibrate(serverTimeSeconds: Long) {
        synchronized(this) {
            timeCalibrationUtil.setServerDiffWithBootTime((serverTimeSeconds * 1000) - SystemClock.elapsedRealtime())
            timeCalibrationUtil.clientDiffWithBootTime = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
            timeCalibrationUtil.let {
                isCalibrated = true
            }
        }
    }

    fun isClockInSync(): Boolean {
        val currentDiff: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val savedDiff: Long = timeCalibrationUtil.clientDiffWithBootTime
        val diff: Long = abs(currentDiff - savedDiff)
        // Example: a saved offset of 1000 and a current one of 1003 differ by 3, which counts as
        // in sync. A wall clock change, or no calibration yet (saved 0), gives false.
        return diff < 5
    }

    fun setCalibrated(value: Boolean) {
        synchronized(this) {
            isCalibrated = value
        }
    }

    fun setTimeCalibration(timeCalibrationUtil: TimeCalibrationStore) {
        this.timeCalibrationUtil = timeCalibrationUtil
    }

}
