/*
 * Process-wide wrapper around UploadTaskDataBase's DAO for upload tasks, created lazily by
 * getInstance. Insert, delete and the two updates catch any Throwable and log it through MLog, so
 * they never throw to the caller. The three read methods have no such guard, so their failures
 * reach the caller.
 */
package xlog2;

import android.content.Context;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.storage.db.UploadTaskDataBase;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;

public class UploadTaskRepository {
    private UploadTaskDataBase database;
    private static UploadTaskRepository instance;

    private UploadTaskRepository(Context context) {
        database = UploadTaskDataBase.getInstance(context);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static UploadTaskRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadTaskRepository.class) {
                if (instance == null) {
                    instance = new UploadTaskRepository(context);
                }
            }
        }
        return instance;
    }

    public void insertTask(UploadTaskEntity entity) {
        try {
            database.uploadTaskDao().insert(entity);
        } catch (Throwable e) {
            MLog.e("DataBaseRepository", "insertUploadTask failed : " + e.getMessage());
        }
    }

    public void deleteTasksByStatus(final int status) {
        try {
            database.uploadTaskDao().deleteByStatus(status);
        } catch (Throwable e) {
            MLog.e("DataBaseRepository", "deleteTaskByStatus failed : " + e.getMessage());
        }
    }

    /**
     * Loads the matching rows and counts them in memory, whereas getTaskCountByStatus asks the DAO
     * for the count directly.
     */
    public int countTasksByStatus(int state) {
        return database.uploadTaskDao().getTasksByStatus(state).size();
    }

    public int getTaskCountByStatus(int status) {
        return database.uploadTaskDao().countByStatus(status);
    }

    /**
     * Returns what the DAO's getTimes gives for this task id.
     */
    public int getTaskTimes(int taskId) {
        return database.uploadTaskDao().getTimes(taskId);
    }

    /**
     * Both update methods log failures and return normally.
     */
    public void updateTaskStatus(final int taskId, final int status) {
        try {
            database.uploadTaskDao().updateStatus(taskId, status);
        } catch (Throwable e) {
            MLog.e("DataBaseRepository", "updateTaskStatus failed : " + e.getMessage());
        }
    }

    /**
     * Despite the name, writes the times value through updateTimes.
     */
    public void updateTaskField(int taskId, int times) {
        try {
            database.uploadTaskDao().updateTimes(taskId, times);
        } catch (Throwable e) {
            MLog.e("DataBaseRepository", "updateTaskField failed : " + e.getMessage());
        }
    }

}
