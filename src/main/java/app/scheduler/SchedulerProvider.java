/*
 * Supplies RxJava 1 schedulers from one lazily built, process-wide instance. The first call to
 * io() or computation() builds that instance, which takes its schedulers from the registered
 * RxJavaSchedulersHook or falls back to the hook class's factory methods. A compare-and-set loop
 * publishes exactly one instance. immediate(), trampoline() and newThreadScheduler() never build
 * that instance.
 */
package app.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;

import rx.Scheduler;
import rx.internal.schedulers.ExecutorScheduler;
import rx.internal.schedulers.ImmediateScheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.schedulers.TrampolineScheduler;

public final class SchedulerProvider {

    /**
     * Starts null and is set once, by compareAndSet in getInstance; every later read returns that
     * object.
     */
    private static final AtomicReference<SchedulerProvider> instance =
            new AtomicReference<>();

    private final Scheduler ioScheduler;
    private final Scheduler computationScheduler;
    private final Scheduler singleScheduler;

    /**
     * Each scheduler comes from the config object when it supplies one, otherwise from the
     * matching RxJavaSchedulersHook fallback.
     */
    private SchedulerProvider() {
        // The hook is read once per construction, so all three schedulers come from the same hook
        // object.
        RxJavaSchedulersHook config = RxJavaPlugins.getInstance().getSchedulersHook();

        Scheduler io = config.getIOScheduler();

        if (io != null) {
            ioScheduler = io;
        } else {
            ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }

        Scheduler computation = config.getComputationScheduler();

        if (computation != null) {
            computationScheduler = computation;
        } else {
            computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }

        Scheduler single = config.getNewThreadScheduler();

        if (single != null) {
            singleScheduler = single;
        } else {
            singleScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }

    }

    private static SchedulerProvider getInstance() {
        // Loops until it can return a published instance, either one already set or the one this
        // thread installs.
        for (; ; ) {
            SchedulerProvider current = instance.get();
            if (current != null) {
                return current;
            }
            current = new SchedulerProvider();
            // Succeeds only while the slot is still null; otherwise the next pass rereads and
            // returns the winner's instance.
            if (instance.compareAndSet(null, current)) {
                return current;
            } else {
                // another thread won the race; release the schedulers created here
                current.shutdownAll();
            }
        }
    }

    /**
     * Shuts down only the schedulers that implement SchedulerLifecycle; it leaves the rest
     * untouched.
     */
    synchronized void shutdownAll() {
        if (ioScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) ioScheduler).shutdown();
        }
        if (computationScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) computationScheduler).shutdown();
        }
        if (singleScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) singleScheduler).shutdown();
        }
    }

    public static Scheduler io() {
        // Passes the instance's io scheduler through RxJavaHooks.onIOScheduler, so a registered
        // hook can substitute another scheduler on each call.
        return RxJavaHooks.onIOScheduler(getInstance().ioScheduler);
    }

    /**
     * Builds a new ExecutorScheduler over the given executor on every call; nothing is cached.
     */
    public static Scheduler newThreadScheduler(Executor executor) {
        return new ExecutorScheduler(executor);
    }

    public static Scheduler immediate() {
        return ImmediateScheduler.INSTANCE;
    }

    public static Scheduler computation() {
        return RxJavaHooks.onComputationScheduler(getInstance().computationScheduler);
    }

    public static Scheduler trampoline() {
        return TrampolineScheduler.INSTANCE;
    }
}
