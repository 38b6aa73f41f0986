package logupload2;

import static org.junit.Assert.assertEquals;

import com.dalveren.xlog.upload.TaskPriority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.junit.Test;

public class TaskQueueOrderTest {

    @Test
    public void higherPriorityFirstThenArrivalOrder() {
        PriorityBlockingQueue<com.dalveren.xlog.interfaces.ITask> queue = new PriorityBlockingQueue<>();
        queue.add(task("low", TaskPriority.LOW, 1));
        queue.add(task("common2", TaskPriority.COMMON, 3));
        queue.add(task("high", TaskPriority.HIGH, 4));
        queue.add(task("common1", TaskPriority.COMMON, 2));
        List<String> order = new ArrayList<>();
        while (!queue.isEmpty()) {
            order.add(queue.poll().getTaskId());
        }
        assertEquals(List.of("high", "common1", "common2", "low"), order);
    }

    private static PrioritizedTask task(String id, TaskPriority priority, int order) {
        PrioritizedTask task = new PrioritizedTask() {
            @Override
            public String getTaskId() {
                return id;
            }

            @Override
            public void run() {
            }
        };
        task.setTaskPriority(priority);
        task.setTaskOrder(order);
        return task;
    }
}
