/*
 * Holds upload tasks that are not yet due and moves each one to TaskQueue once its start time is
 * no more than 20 seconds away. Tasks are unique by config id. Wake-ups come from memory-trim
 * callbacks, one main-thread idle pass, and delayed posts for tasks that start later. Any wake-up
 * that enqueues at least one task also starts the queue. Shared state is guarded by synchronizing
 * on this instance.
 */
package logupload2;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class WaitUploadList {
    private final List<LogUploadTask> tasks;
    /**
     * Config id of the last task a delayed wake-up was scheduled for; it starts at 0.
     */
    private int pendingConfigId;
    private Handler handler;
    /**
     * Log level restored after each task is enqueued; set by register.
     */
    private int originalLogLevel;

    private WaitUploadList() {
        tasks = new ArrayList<>();
    }

    public static WaitUploadList getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addTask(LogUploadTask task) {
        MLog.i("WaitUploadList", "sendUploadTask");
        if (canAddTask(task)) {
            tasks.add(task);
        }
    }

    /**
     * Rejects null tasks, tasks with a null entity, and any config id already waiting.
     */
    public synchronized boolean canAddTask(LogUploadTask task) {
        if (task == null || task.getEntity() == null) {
            MLog.i("WaitUploadList", "canAddTask false 1");
            return false;
        }

        for (LogUploadTask tmp : tasks) {
            if (tmp.getEntity().getConfigId() == task.getEntity().getConfigId()) {
                MLog.i("WaitUploadList", "canAddTask false 2");
                return false;
            }
        }
        MLog.i("WaitUploadList", "canAddTask true");
        return true;
    }

    /**
     * Must run on a thread with a Looper, because the idle handler goes on the calling thread's
     * queue.
     */
    @MainThread
    public void register(Context context, int originalLogLevel) {
        this.originalLogLevel = originalLogLevel;
        context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }

            @Override
            public void onTrimMemory(int level) {
                // wake up waiting upload tasks
                wakeUpTasks();
            }
        });
        Looper.myQueue().addIdleHandler(() -> idleWake());
    }

    /**
     * Returning false removes the idle handler, so it fires only once.
     */
    private boolean idleWake() {
        wakeUpTasks();
        return false;
    }

    public synchronized void wakeUpTasks() {
        long currentTime = System.currentTimeMillis();
        boolean taskWoken = false;
        MLog.i("WaitUploadList", "notUploadList size = " + tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            MLog.i("WaitUploadList", "wakeUpload i=" + i);
            LogUploadTask task = tasks.get(i);
            if (task == null) {
                continue;
            }
            UploadTaskEntity entity = task.getEntity();
            if (entity == null) {
                continue;
            }

            // Tasks whose start time is after their end time are skipped and stay in the list.
            if (entity.getStartTime() > entity.getEndTime()) {
                MLog.i("WaitUploadList", "startTime > endTime");
                continue;
            }

            MLog.i("Shopee-xlog", "wakeUpload configId=" + entity.getConfigId()
                    + " startTime=" + entity.getStartTime()
                    + " endTime=" + entity.getEndTime()
                    + " currentTime=" + currentTime);
            // Tasks due within 20000 ms are enqueued now. A start 60000 ms away is posted for a
            // wake-up 60000 ms later.
            if (currentTime < entity.getStartTime() &&
                    Math.abs(entity.getStartTime() - currentTime) > 20000) {
                MLog.i("WaitUploadList", "start time can not upload file");
                // Only one delayed post is made per distinct config id in a row, so repeated
                // wake-ups do not stack posts for the same task.
                if (pendingConfigId != entity.getConfigId()) {
                    pendingConfigId = entity.getConfigId();
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.postDelayed(this::wakeUpTasks, entity.getStartTime() - currentTime);
                }
                continue;
            }

            MLog.i("WaitUploadList", "start time can upload file");
            // The task's level is active while it is enqueued, then the saved original level is
            // restored.
            Log.setLogLevel(entity.getLogLevel());
            TaskQueue.getInstance().enqueue(task);
            tasks.remove(task);
            // the next task has moved into this index
            i--;
            Log.setLogLevel(originalLogLevel);
            taskWoken = true;
        }

        // The queue is started only when this pass enqueued at least one task.
        if (taskWoken) {
            MLog.i("WaitUploadList", "wakeUpload taskWoken true start");
            TaskQueue.getInstance().start();
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static final class Holder {
        private static final WaitUploadList INSTANCE = new WaitUploadList();
    }

}
