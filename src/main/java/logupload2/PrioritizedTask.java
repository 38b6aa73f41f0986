/*
 * Base class for queued tasks: it holds a priority and an insertion order, and compares by
 * priority first and order second. Tasks default to COMMON priority, and the order stays 0 until
 * set, which TaskQueue.enqueue does.
 */
package logupload2;

import com.dalveren.xlog.interfaces.ITask;
import com.dalveren.xlog.upload.TaskPriority;

public abstract class PrioritizedTask implements ITask {

    private TaskPriority taskPriority;
    private int taskOrder;

    /**
     * 构造方法
     */
    public PrioritizedTask() {
        this.taskPriority = TaskPriority.COMMON;
    }

    /**
     * 比较
     */
    @Override
    public int compareTo(ITask other) {
        // Different priorities compare by reversed ordinal, so in a min-first
        // PriorityBlockingQueue the constant declared later in TaskPriority comes out first. Equal
        // priorities compare by order: orders 3 and 5 give -2, so 3 runs first.
        TaskPriority myPriority = getTaskPriority();
        TaskPriority otherPriority = other.getTaskPriority();
        return myPriority == otherPriority ?
                getTaskOrder() - other.getTaskOrder() :
                otherPriority.ordinal() - myPriority.ordinal();
    }

    /**
     * 获取任务执行顺序
     */
    public int getTaskOrder() {
        return taskOrder;
    }

    /**
     * 获取任务优先级
     */
    public TaskPriority getTaskPriority() {
        return taskPriority;
    }

    /**
     * 设置任务执行顺序
     */
    public void setTaskOrder(int sequence) {
        this.taskOrder = sequence;
    }

    /**
     * 设置任务优先级
     */
    public void setTaskPriority(TaskPriority taskPriority) {
        this.taskPriority = taskPriority;
    }
}
