package scheduler;

import app.di.Provider;
import app.scheduler.AppSchedulers;
import executor.SchedulerProvider;

/**
 * Provides the scheduler that tasks deliver their results on: the main thread.
 */
public final class SchedulerInstanceProvider implements Provider<SchedulerProvider> {
    public static SchedulerInstanceProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public SchedulerProvider get() {
        return AppSchedulers::mainThread;
    }

    private static final class Holder {
        private static final SchedulerInstanceProvider INSTANCE = new SchedulerInstanceProvider();
    }
}
