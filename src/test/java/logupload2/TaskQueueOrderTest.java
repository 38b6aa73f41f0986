/*
 * Checks how prioritized tasks are ordered and run. In a priority queue a higher priority comes
 * first and equal priorities follow their order number, and the task queue keeps running after a
 * task throws. Both tests build their tasks with the task helpers, which set priority and order on
 * an anonymous task that runs the given body.
 */
package logupload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.xlog.upload.TaskPriority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueOrderTest {

    @Test
    public void higherPriorityFirstThenArrivalOrder() {
        // Tasks are added out of order, so the poll order comes only from their comparison. For
        // example, common2 with order 3 goes in before common1 with order 2 yet comes out after
        // it.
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

    @Test
    public void aFailingTaskLeavesTheQueueRunningTheNext() throws Exception {
        TaskQueue queue = new TaskQueue();
        CountDownLatch nextRan = new CountDownLatch(1);
        // The failing task has HIGH priority, so it runs first. The latch then shows the queue
        // went on to the next task after the exception.
        queue.enqueue(task("failing", TaskPriority.HIGH, 0, () -> {
            throw new IllegalStateException("upload failed");
        }));
        queue.enqueue(task("next", TaskPriority.COMMON, 0, nextRan::countDown));
        queue.start();

        // The five second bound keeps a stalled queue from hanging the test.
        assertTrue(nextRan.await(5, TimeUnit.SECONDS));
        queue.stop();
    }

    /**
     * The default body does nothing, for tests that only look at ordering.
     */
    private static PrioritizedTask task(String id, TaskPriority priority, int order) {
        return task(id, priority, order, () -> {
        });
    }

    private static PrioritizedTask task(String id, TaskPriority priority, int order, Runnable body) {
        PrioritizedTask task = new PrioritizedTask() {
            @Override
            public String getTaskId() {
                return id;
            }

            @Override
            public void run() {
                body.run();
            }
        };
        task.setTaskPriority(priority);
        task.setTaskOrder(order);
        return task;
    }
}
