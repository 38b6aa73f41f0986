/*
 * Singleton upload queue. Tasks go into a PriorityBlockingQueue, and a single TaskWorker run on
 * the serial pool takes and runs them in priority order. Call enqueue to add a task, then start to
 * ensure the worker is running.
 */
package logupload2;

import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ITask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> 管理上传任务的队列
 */
public class TaskQueue {

    private final AtomicInteger sequence = new AtomicInteger();
    private static volatile TaskQueue instance;
    private final BlockingQueue<ITask> queue;
    private TaskWorker worker;
    /**
     * Guards start against resubmitting the worker; only stop clears it.
     */
    private volatile boolean executing;


    public TaskQueue() {
        this.queue = new PriorityBlockingQueue<>();
        this.worker = new TaskWorker(queue);
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 加入队列
     */
    public <T extends ITask> int enqueue(T task) {
        // Locking the queue makes the contains check and the add one step for concurrent enqueue
        // calls. Duplicates are found with equals, are not re-added, and get no new order number.
        synchronized (queue) {
            if (!queue.contains(task)) {
                task.setTaskOrder(sequence.incrementAndGet());
                queue.add(task);
            }
            // Returns the queue size whether or not the task was added.
            return queue.size();
        }
    }

    /**
     * 开始执行
     */
    public void start() {
        if (!executing) {
            // The worker is stopped before it is submitted again. Because the serial pool has one
            // thread, a new run waits until any previous run has ended.
            stop();
            executing = true;
            MLog.i("TaskQueue", "task queue execute");
            ThreadPools.getInstance().getSerialPool().execute(worker);
        }
    }


    /**
     * 停止执行
     */
    public void stop() {
        executing = false;
        if (worker == null) {
            return;
        }
        worker.stop();
    }
}
