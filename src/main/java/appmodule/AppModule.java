package appmodule;

import android.app.Application;

import app.core.AppLogger;
import app.event.EventBus;
import app.eventbus.RxEventBus;
import app.executor.BatchExecutor;
import app.executor.IoExecutor;
import executor.BackgroundExecutor;
import executor.NetworkExecutor;
import executor.SchedulerProvider;
import executor.UiExecutor;

/**
 * Module of the app graph (DaggerAppComponent): the objects that live as long as the process.
 */
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    BackgroundExecutor provideBackgroundExecutor(BatchExecutor executor) {
        return executor;
    }

    SchedulerProvider provideSchedulerProvider(SchedulerProvider schedulerProvider) {
        return schedulerProvider;
    }

    AppLogger provideAppLogger() {
        return new AppLogger() {
        };
    }

    EventBus provideEventBus() {
        return new RxEventBus();
    }

    NetworkExecutor provideNetworkExecutor(IoExecutor executor) {
        return executor;
    }

    UiExecutor provideUiExecutor(app.executor.UiExecutor executor) {
        return executor::execute;
    }
}
