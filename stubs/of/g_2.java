package of;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;

/**
 * Stand-in for RxJava 1's RxJavaSchedulersHook under the short name that the code calls; hands
 * on to the hook that RxJavaPlugins holds.
 */
public final class g_2 {
    private final RxJavaSchedulersHook hook;

    g_2(RxJavaSchedulersHook hook) {
        this.hook = hook;
    }

    /** getIOScheduler(). */
    public Scheduler g() {
        return hook.getIOScheduler();
    }

    /** getComputationScheduler(). */
    public Scheduler i() {
        return hook.getComputationScheduler();
    }

    /** getNewThreadScheduler(). */
    public Scheduler j() {
        return hook.getNewThreadScheduler();
    }

    /** createIoScheduler(). */
    public static Scheduler a() {
        return RxJavaSchedulersHook.createIoScheduler();
    }

    /** createComputationScheduler(). */
    public static Scheduler c() {
        return RxJavaSchedulersHook.createComputationScheduler();
    }

    /** createNewThreadScheduler(). */
    public static Scheduler e() {
        return RxJavaSchedulersHook.createNewThreadScheduler();
    }
}
