/*
 * Declares the application-wide object graph. Accessors hand out shared objects such as the
 * Application, Gson, Retrofit, executors, cache and stores. The inject methods fill fields on a
 * TaskHolder, Firebase service or app instance.
 */
package app.di;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.service.MyFirebaseInstanceIDService;
import com.google.gson.Gson;

import app.core.AppLogger;
import app.callback.FiveStringCallback;
import app.event.EventBus;
import app.sync.TaskHolder;
import cache.GCache;
import executor.BackgroundExecutor;
import executor.NetworkExecutor;
import executor.SchedulerProvider;
import presenter.HostConnection;
import presenter.ToggleStore;
import pushsync.SettingsStore;

import retrofit2.Retrofit;

public interface AppComponent {
    Application application();

    AppLogger appLogger();

    EventBus eventBus();

    FiveStringCallback fiveStringCallback();

    Gson gson();

    /**
     * The inject overloads return nothing. They fill the given object in place, so the caller must
     * pass an instance it has already constructed.
     */
    void inject(TaskHolder taskHolder);

    SchedulerProvider schedulerProvider();

    ToggleStore toggleStore();

    void inject(MyFirebaseInstanceIDService service);

    NetworkExecutor networkExecutor();

    void inject(OchaMobileApp app);

    Retrofit retrofit();

    BackgroundExecutor backgroundExecutor();

    HostConnection hostConnection();

    GCache gCache();

    ClearableCookieJar cookieJar();

    SettingsStore settingsStore();
}
