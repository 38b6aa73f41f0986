package appmodule;

import android.app.Application;

import app.callback.FiveStringCallback;
import app.core.AnalyticsTracker;
import app.core.AppLogger;
import app.event.EventBus;
import app.eventbus.RxEventBus;
import app.executor.BatchExecutor;
import app.executor.IoExecutor;
import executor.BackgroundExecutor;
import executor.NetworkExecutor;
import executor.SchedulerProvider;
import executor.UiExecutor;
import presenter.HostConnection;
import presenter.HostToggleStore;
import presenter.ToggleStore;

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

    /**
     * The printing stats callback: each (page, section, tab, event, printer type) goes to the
     * analytics tracker as the event with its place.
     */
    FiveStringCallback provideFiveStringCallback(Application application) {
        return (page, section, tab, event, type) -> AnalyticsTracker.logEvent(event, page + "/" + section + "/" + tab + " " + type);
    }

    ToggleStore provideToggleStore(HostConnection hostConnection, EventBus eventBus) {
        return new HostToggleStore(hostConnection, eventBus);
    }
}
