/*
 * Hands each LogRequest to the data executor from ExecutorsManager and returns at once.
 * LogSyncTask.syncLog then runs there, and any exception it throws is printed and dropped, so
 * callers get no failure signal.
 */
package log.upload;

import com.dalveren.shopeetracker.manager.ExecutorsManager;

import logsync.LogRequest;
import logsync.LogSyncTask;

public class BackgroundLogUploader implements LogUploader {
    private static void uploadLog(LogRequest logRequest) {
        try {
            new LogSyncTask(logRequest).syncLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs the upload on the tracker's data executor
    @Override
    public void submit(LogRequest logRequest) {
        ExecutorsManager.INSTANCE.getDataService().execute(() -> uploadLog(logRequest));
    }
}
