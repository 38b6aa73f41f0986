package app.sync;

import app.login2.PingLoginUseCase;

public final class TaskHolderInjector {
    /**
     * Injects task dependency
     *
     * @param instance object to inject dependency
     * @param task dependency
     */
    public static void setTask(TaskHolder instance, PingLoginUseCase task){
        // Assigns without a null check; a later call replaces the earlier task.
        instance.task = task;
    }
}
