/*
 * Holds a PingLoginUseCase in a package-private field set by TaskHolderInjector.setTask.
 */
package app.sync;

import app.login2.PingLoginUseCase;

public class TaskHolder {
    PingLoginUseCase task;
}
