package schedulers;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Stand-in for RxJava's Schedulers.from under the short names the tasks call: a scheduler that
 * runs its work on the given executor.
 */
public final class SchedulerFactory {
    private SchedulerFactory() {
    }

    public static Scheduler fromExecutor(Executor executor) {
        return Schedulers.from(executor);
    }

    public static Scheduler newThreadScheduler(Executor executor) {
        return Schedulers.from(executor);
    }
}
