/*
 * Builds a RemoveTokenTask from its executor, scheduler provider and settings store through a
 * static entry point to the protected constructor.
 */
package app.push.token;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import pushsync.SettingsStore;

public final class RemoveTokenTaskFactory {
    public static RemoveTokenTask create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, SettingsStore pushTokenRepository) {
        return new RemoveTokenTask(backgroundExecutor, schedulerProvider, pushTokenRepository);
    }
}
