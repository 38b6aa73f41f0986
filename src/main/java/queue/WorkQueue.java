package queue;

/**
 * The task queue that a TaskQueueProvider hands out.
 */
public interface WorkQueue {
}
