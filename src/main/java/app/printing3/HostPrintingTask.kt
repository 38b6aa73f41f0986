/*
 * Pairs a print job with its retry state: a counter and the printers that failed last time. The
 * task is fresh only while the counter is zero and that list is null or empty, and expiry is
 * measured from the job's createdAt.
 */
package app.printing3

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import app.printing2.PrinterJob
import app.order2.TimeUtils

class HostPrintingTask(
    val job: PrinterJob,
    var retryCount: Int,
    var failedPrinters: ArrayList<Printer>?
) {
    private val maxAgeMillis = 5 * 60 * 60 * 1000L // 5个小时
    private val retryThresholdMillis = maxAgeMillis - 10 * 60 * 1000L // 4小时50分

    fun isFresh(): Boolean {
        return retryCount == 0 && failedPrinters?.isNotEmpty() != true
    }

    fun recordRetry(failedPrinters: ArrayList<Printer>?) {
        this.failedPrinters = failedPrinters
        retryCount++
    }

    /**
     * The job is copied through its own copy(), while the failed-printer list is handed over as
     * the same list object.
     */
    fun copy(): HostPrintingTask {
        val jobCopy = this.job.copy()
        return HostPrintingTask(
            jobCopy,
            this.retryCount,
            this.failedPrinters,
        )
    }

    override fun toString(): String {
        return "HostPrintingTask(job=$job, retryCount=$retryCount, failedPrinter=$failedPrinters)"
    }

    override fun hashCode(): Int {
        var result = job.hashCode()
        result = 31 * result + retryCount
        result = 31 * result + (failedPrinters?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostPrintingTask) return false
        if (job != other.job) return false
        if (retryCount != other.retryCount) return false
        if (failedPrinters != other.failedPrinters) return false
        return true
    }

    fun isExpired(): Boolean {
        val nowMicros = TimeUtils.now()
        return nowMicros - job.createdAt >= maxAgeMillis
    }

    /**
     * Clears the counter but keeps failedPrinters, so a task with recorded failures stays
     * non-fresh. Example: an age of 17,500,000 ms passes the 17,400,000 threshold, so createdAt
     * moves 300,000 later and the age becomes 17,200,000, below the 18,000,000 expiry limit.
     */
    fun resetRetry() {
        retryCount = 0
        val nowTime = TimeUtils.now()
        val time = job.createdAt
        if (nowTime - time >= retryThresholdMillis) {
            job.createdAt = time + 5 * 60 * 1000
        }
    }
}
