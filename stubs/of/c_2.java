package of;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;

/**
 * Stand-in for RxJava 1's RxJavaHooks under the short name that the code calls; hands on to it.
 */
public final class c_2 {
    /** RxJavaHooks.onIOScheduler. */
    public static Scheduler d(Scheduler scheduler) {
        return RxJavaHooks.onIOScheduler(scheduler);
    }

    /** RxJavaHooks.onComputationScheduler. */
    public static Scheduler i(Scheduler scheduler) {
        return RxJavaHooks.onComputationScheduler(scheduler);
    }

    /** RxJavaHooks.onError. */
    public static void h(Throwable e) {
        RxJavaHooks.onError(e);
    }
}
