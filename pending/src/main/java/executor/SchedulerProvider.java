package executor;

import rx.g_2;

public interface SchedulerProvider {
    /**
     * Task constructors take this under the parameter name uiExecutor.
     */
    g_2 getScheduler();
}
