package logsync

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.EventRepository

/**
 * Sends one batch to the tracker server. A batch that the server did not take goes back to the
 * event store, to go with the next one.
 */
class LogSyncTask(private val request: LogRequest) {
    fun syncLog() {
        val sent = try {
            ShopeeTracker.getInstance().upload(request.actions)
        } catch (e: java.io.IOException) {
            false
        }
        if (!sent) {
            EventRepository.batchAdd(request.actions)
        }
    }
}
