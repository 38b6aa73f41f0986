/*
 * Consumes a blocking task queue on one thread. It repeatedly takes the first task and runs it
 * inline; a RuntimeException from a task is printed and the loop continues. stop sets the running
 * flag and interrupts the recorded thread.
 */
package logupload2;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ITask;

import java.util.concurrent.BlockingQueue;

public class TaskWorker implements Runnable {
    private final BlockingQueue<ITask> taskQueue;
    private volatile boolean running = false;
    private volatile Thread workerThread;

    public TaskWorker(BlockingQueue<ITask> taskQueue) {
        this.taskQueue = taskQueue;
    }

    public void stop() {
        // Here running means a stop was requested; once set, an interrupted take ends the loop.
        running = true;
        Thread worker = workerThread;
        if (worker != null) {
            worker.interrupt();
        }
    }

    @Override
    public void run() {
        // Recording the thread lets stop interrupt a take that is blocked.
        workerThread = Thread.currentThread();
        while (!Thread.currentThread().isInterrupted()) {
            ITask task;
            try {
                task = this.taskQueue.take();
                MLog.i("TaskExecutor", "take task: " + task.getTaskId());
            } catch (Exception e) {
                e.printStackTrace();
                // If take fails without a stop request, the error is printed and the loop waits
                // for the next task.
                if (running) {
                    Thread.currentThread().interrupt();
                    break;
                }
                continue;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
