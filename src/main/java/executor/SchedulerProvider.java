/*
 * Supplies an RxJava Scheduler; the tasks here take one in their constructors next to a background
 * executor.
 */
package executor;

import rx.Scheduler;

public interface SchedulerProvider {
    Scheduler getScheduler();
}
