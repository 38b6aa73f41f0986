/*
 * Exposes a WorkQueue through a single getter.
 */
package queue;

public interface TaskQueueProvider {
    WorkQueue getTaskQueue();
}
