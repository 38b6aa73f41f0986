/*
 * Receives log bytes through the callback and runs each array as its own task on the data-service
 * executor. DataUserAction syncs the array there, off the caller's thread, and failures are
 * printed rather than rethrown.
 */
package logupload

import app.report.action.DataUserAction
import com.dalveren.shopeetracker.manager.ExecutorsManager

class LogUploaderImpl: ByteArrayCallback{
    override fun onBytes(data: ByteArray) {
        ExecutorsManager.getDataService().execute(LogUploadTask(data))
    }

    private class LogUploadTask(private val bytes: ByteArray): Runnable{
        override fun run() {
            try {
                DataUserAction(bytes).syncLog()
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
