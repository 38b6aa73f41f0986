/*
 * Lazily created singleton holding three executors: a cached pool, a single-thread executor and
 * one that posts to the main looper. Only the single-thread executor is exposed, and tasks sent to
 * it run strictly one after another.
 */
package logupload2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
    private final Executor cachedPool;
    private final Executor mainThreadExecutor;
    private final Executor serialPool;

    private static volatile ThreadPools instance;

    private ThreadPools(Executor cachedPool, Executor serialPool, Executor executorGetMainLooper) {
        this.cachedPool = cachedPool;
        this.serialPool = serialPool;
        this.mainThreadExecutor = executorGetMainLooper;
    }

    /**
     * Double-checked locking on a volatile field creates the instance exactly once across threads.
     */
    public static ThreadPools getInstance() {
        if (instance == null) {
            synchronized (ThreadPools.class) {
                if (instance == null) {
                    instance = new ThreadPools();
                }
            }
        }
        return instance;
    }

    public ThreadPools() {
        this(Executors.newCachedThreadPool(), Executors.newSingleThreadExecutor(), new MainThreadExecutor());
    }

    public Executor getSerialPool() {
        return serialPool;
    }

    /**
     * Posts each runnable to a Handler on the main Looper, so it runs later on the UI thread.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable runnable) {
            handler.post(runnable);
        }
    }
}
