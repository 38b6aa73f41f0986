/*
 * Static setters that fill the splash presenter's two lateinit tasks; each must run before the
 * presenter method that reads that task.
 */
package app.splash;

import app.item.load.RequestHamsterConfigTask;
import app.login2.LoginRetryUseCase;

/**
 * Fills the splash presenter's tasks.
 */
public final class SplashPresenterMembersInjector {
    public static void injectSplashTask(SplashPresenter instance, LoginRetryUseCase splashTask) {
        instance.splashTask = splashTask;
    }

    public static void injectRequestHamsterConfigTask(SplashPresenter instance, RequestHamsterConfigTask requestHamsterConfigTask) {
        instance.requestHamsterConfigTask = requestHamsterConfigTask;
    }
}
