/*
 * Builds and holds the application-level object graph behind AppComponent. Callers go through
 * builder(), supply an AppModule and call build(). The builder adds network and core modules and
 * hands all three to AppComponentImpl, whose constructor wires one provider per shared type in
 * initialize. Accessor methods then return provider.get() results. Inject methods build
 * short-lived use cases and tasks from those providers and set them on the passed object through
 * the injector helper classes. The provider fields are the state that every accessor and inject
 * path shares, so they must all be assigned before any other method runs.
 */
package app.di;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.framework.di.modules.CacheManagerFactory;
import com.ixtefen.android.ocha.framework.di.modules.CheckoutHelperFactory;
import com.ixtefen.android.ocha.framework.di.modules.CookieJarFactory;
import com.ixtefen.android.ocha.framework.di.modules.CoreModule;
import com.ixtefen.android.ocha.framework.di.modules.GsonFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginRepositoryFactory2;
import com.ixtefen.android.ocha.framework.di.modules.LoginServiceFactory3;
import com.ixtefen.android.ocha.framework.di.modules.NetworkInterceptorFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkModule;
import com.ixtefen.android.ocha.framework.di.modules.NotificationHelperFactory;
import com.ixtefen.android.ocha.framework.di.modules.NotificationServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.OkHttpClientFactory;
import com.ixtefen.android.ocha.framework.di.modules.RetrofitFactory;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.notification.NotificationService;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.service.MyFirebaseInstanceIDService;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.login2.PingLoginUseCase;
import app.core.AppLogger;
import app.callback.FiveStringCallback;
import app.event.EventBus;
import app.executor.BatchExecutorProvider;
import app.executor.IoExecutorProvider;
import app.executor.UiExecutorProvider;
import app.sync.TaskHolder;
import app.sync.TaskHolderInjector;
import auth.LoginRepository;
import cache.GCache;
import executor.BackgroundExecutor;
import executor.NetworkExecutor;
import executor.SchedulerProvider;
import executor.UiExecutor;
import firebase.FirebaseServiceInjector;
import mobileapp.OchaMobileAppInjector;
import notification.PushTokenRepository;
import presenter.HostConnection;
import presenter.ToggleStore;
import pushsync.SettingsStore;
import app.push.token.UploadTokenTask;
import app.push.token.UploadTokenTaskFactory;

import appmodule.AppModule;
import appmodule.ApplicationFactory;
import appmodule.AppLoggerFactory;
import appmodule.BackgroundExecutorFactory;
import appmodule.EventBusFactory;
import appmodule.FiveStringCallbackFactory;
import appmodule.NetworkExecutorFactory;
import appmodule.SchedulerProviderFactory;
import appmodule.ToggleStoreFactory;
import appmodule.UiExecutorFactory;
import scheduler.SchedulerInstanceProvider;

public final class DaggerAppComponent {
    /**
     * Returns a fresh builder on each call, so settings on one builder never leak into another.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Holds the modules until build(). Only the app module can be set from outside.
     */
    public static final class AppComponentBuilder {
        private AppModule appModule;
        private NetworkModule networkModule;
        private CoreModule coreModule;

        /**
         * The app module is mandatory: checkBuilderRequirement throws IllegalStateException when
         * appModule() was never called. The builder has no setters for the network and core
         * modules, so both null checks always pass and each build gets new NetworkModule and
         * CoreModule instances.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }

            if (this.coreModule == null) {
                this.coreModule = new CoreModule();
            }

            return new DaggerAppComponent.AppComponentImpl(this.appModule, this.networkModule, this.coreModule);
        }

        private AppComponentBuilder() {
        }

        /**
         * Setting the module twice keeps only the last one. The method returns the builder for
         * chaining.
         */
        public AppComponentBuilder appModule(AppModule appModule) {
            this.appModule = Preconditions.b(appModule);
            return this;
        }

    }

    /**
     * Each provider field is written once in initialize and only read afterwards, by the accessors
     * and the inject helpers.
     */
    private static final class AppComponentImpl implements AppComponent {
        private inject.Provider<Application> applicationProvider;
        private inject.Provider<BackgroundExecutor> backgroundExecutorProvider;
        private inject.Provider<SchedulerProvider> schedulerProviderProvider;
        private inject.Provider<ClearableCookieJar> cookieJarProvider;
        private inject.Provider<OkHttpClient> okHttpClientProvider;
        private inject.Provider<Gson> gsonProvider;
        private inject.Provider<Retrofit> retrofitProvider;
        private inject.Provider<GCache> gCacheProvider;
        private inject.Provider<AppLogger> appLoggerProvider;
        private inject.Provider<LoginService> loginServiceProvider;
        private inject.Provider<LoginRepository> loginRepositoryProvider;
        private inject.Provider<EventBus> eventBusProvider;
        private inject.Provider<NotificationService> notificationServiceProvider;
        private inject.Provider<PushTokenRepository> pushTokenRepositoryProvider;
        private inject.Provider<SettingsStore> settingsStoreProvider;
        private inject.Provider<NetworkExecutor> networkExecutorProvider;
        private inject.Provider<UiExecutor> uiExecutorProvider;
        private inject.Provider<FiveStringCallback> fiveStringCallbackProvider;
        private inject.Provider<HostConnection> hostConnectionProvider;
        private inject.Provider<ToggleStore> toggleStoreProvider;
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Order matters here. Every factory receives provider fields that earlier lines already
         * assigned, and a field read before its assignment would hand the factory null. For
         * example, retrofitProvider needs okHttpClientProvider and gsonProvider.
         * okHttpClientProvider needs cookieJarProvider, which needs applicationProvider from the
         * first line. Moving a line above its inputs breaks that chain.
         */
        private void initialize(final AppModule appModule, final NetworkModule networkModule, final CoreModule coreModule) {
            this.applicationProvider = a_2.a(ApplicationFactory.create(appModule));
            this.backgroundExecutorProvider = a_2.a(BackgroundExecutorFactory.create(appModule, BatchExecutorProvider.getInstance()));
            this.schedulerProviderProvider = a_2.a(SchedulerProviderFactory.create(appModule, SchedulerInstanceProvider.getInstance()));
            this.cookieJarProvider = a_2.a(CookieJarFactory.create(networkModule, this.applicationProvider));
            this.okHttpClientProvider = a_2.a(OkHttpClientFactory.create(networkModule, this.cookieJarProvider));
            this.gsonProvider = a_2.a(GsonFactory.create(networkModule));
            this.retrofitProvider = a_2.a(RetrofitFactory.create(networkModule, this.okHttpClientProvider, this.gsonProvider));
            this.gCacheProvider = a_2.a(CacheManagerFactory.create(coreModule, this.applicationProvider));
            this.appLoggerProvider = a_2.a(AppLoggerFactory.create(appModule));
            this.loginServiceProvider = a_2.a(LoginServiceFactory3.create(networkModule, this.retrofitProvider));
            this.loginRepositoryProvider = a_2.a(LoginRepositoryFactory2.create(networkModule, this.loginServiceProvider));
            this.eventBusProvider = a_2.a(EventBusFactory.create(appModule));
            this.notificationServiceProvider = a_2.a(NotificationServiceFactory.create(networkModule, this.retrofitProvider));
            this.pushTokenRepositoryProvider = a_2.a(NotificationHelperFactory.create(networkModule, this.notificationServiceProvider));
            // SettingsStore is built from both the cache and the push token repository, so it must
            // follow both. createUploadTokenTask later reads it.
            this.settingsStoreProvider = a_2.a(CheckoutHelperFactory.create(coreModule, this.gCacheProvider, this.pushTokenRepositoryProvider));
            // The network and UI executors take their instance from the provider classes'
            // getInstance(), as the background executor and scheduler provider above do.
            this.networkExecutorProvider = a_2.a(NetworkExecutorFactory.create(appModule, IoExecutorProvider.getInstance()));
            this.uiExecutorProvider = a_2.a(UiExecutorFactory.create(appModule, UiExecutorProvider.getInstance()));
            this.fiveStringCallbackProvider = a_2.a(FiveStringCallbackFactory.create(appModule, this.applicationProvider));
            this.hostConnectionProvider = a_2.a(NetworkInterceptorFactory.create(networkModule, this.eventBusProvider));
            // ToggleStore is built from HostConnection and EventBus, so it must come after both.
            this.toggleStoreProvider = a_2.a(ToggleStoreFactory.create(appModule, this.hostConnectionProvider, this.eventBusProvider));
        }

        /**
         * Builds a new PingLoginUseCase on each call from the login repository, background
         * executor and scheduler provider. Only injectTaskHolder uses it.
         */
        private PingLoginUseCase createPingLoginUseCase() {
            return new PingLoginUseCase(this.loginRepositoryProvider.get(), this.backgroundExecutorProvider.get(), this.schedulerProviderProvider.get());
        }

        /**
         * Hands the service a freshly created UploadTokenTask and returns the same service
         * instance.
         */
        private MyFirebaseInstanceIDService injectFirebaseMembers(final MyFirebaseInstanceIDService myFirebaseInstanceIDService) {
            FirebaseServiceInjector.injectUploadTokenTask(myFirebaseInstanceIDService, this.createUploadTokenTask());
            return myFirebaseInstanceIDService;
        }

        /**
         * Each call builds a new PingLoginUseCase for the holder, so repeated injection never
         * reuses an earlier use case object.
         */
        private TaskHolder injectTaskHolder(final TaskHolder taskHolder) {
            TaskHolderInjector.setTask(taskHolder, this.createPingLoginUseCase());
            return taskHolder;
        }

        /**
         * Only the event bus is set on the app object. Other shared objects are reached through
         * the accessors.
         */
        private OchaMobileApp injectAppMembers(final OchaMobileApp ochaMobileApp) {
            OchaMobileAppInjector.injectEventBus(ochaMobileApp, this.eventBusProvider.get());
            return ochaMobileApp;
        }

        /**
         * UploadTokenTaskFactory receives the background executor, scheduler provider and
         * SettingsStore, read from the providers at call time.
         */
        private UploadTokenTask createUploadTokenTask() {
            return UploadTokenTaskFactory.create(this.backgroundExecutorProvider.get(), this.schedulerProviderProvider.get(), this.settingsStoreProvider.get());
        }

        /**
         * The constructor is private, so instances come only from the builder. initialize runs
         * here, which means every provider exists before any accessor can be called.
         */
        private AppComponentImpl(final AppModule appModule, final NetworkModule networkModule, final CoreModule coreModule) {
            this.initialize(appModule, networkModule, coreModule);
        }

        @Override
        public Application application() {
            // Every accessor below returns whatever its provider's get() yields. None of them
            // builds objects itself.
            return this.applicationProvider.get();
        }

        @Override
        public AppLogger appLogger() {
            return this.appLoggerProvider.get();
        }

        @Override
        public EventBus eventBus() {
            return this.eventBusProvider.get();
        }

        @Override
        public FiveStringCallback fiveStringCallback() {
            return this.fiveStringCallbackProvider.get();
        }

        @Override
        public Gson gson() {
            return this.gsonProvider.get();
        }

        @Override
        public void inject(final TaskHolder taskHolder) {
            this.injectTaskHolder(taskHolder);
        }

        @Override
        public SchedulerProvider schedulerProvider() {
            return this.schedulerProviderProvider.get();
        }

        @Override
        public ToggleStore toggleStore() {
            return this.toggleStoreProvider.get();
        }

        @Override
        public void inject(final MyFirebaseInstanceIDService myFirebaseInstanceIDService) {
            // Resolves through injectFirebaseMembers, which creates a new UploadTokenTask on every
            // call.
            this.injectFirebaseMembers(myFirebaseInstanceIDService);
        }

        @Override
        public NetworkExecutor networkExecutor() {
            return this.networkExecutorProvider.get();
        }

        @Override
        public void inject(final OchaMobileApp ochaMobileApp) {
            this.injectAppMembers(ochaMobileApp);
        }

        @Override
        public Retrofit retrofit() {
            return this.retrofitProvider.get();
        }

        @Override
        public BackgroundExecutor backgroundExecutor() {
            return this.backgroundExecutorProvider.get();
        }

        @Override
        public HostConnection hostConnection() {
            return this.hostConnectionProvider.get();
        }

        @Override
        public GCache gCache() {
            return this.gCacheProvider.get();
        }

        @Override
        public ClearableCookieJar cookieJar() {
            return this.cookieJarProvider.get();
        }

        @Override
        public SettingsStore settingsStore() {
            return this.settingsStoreProvider.get();
        }
    }
}
