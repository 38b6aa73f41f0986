/*
 * Dagger component that wires host-side network, storage and login objects and injects them into a
 * SyncListener or a PrintTaskWorker. The builder requires an AppModule and creates the other three
 * modules itself; build then makes the implementation, whose constructor links one factory per
 * dependency in dependency order. Injection reads those factories and assembles a new
 * AutoLoginTask for each SyncListener.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import app.login2.AutoLoginTask;
import app.executor.BatchExecutorProvider;
import cart.datastore.CartRequest;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.tcp.host.SyncListener;
import hostsync.SyncListenerInjector;
import app.zenlelin.PrintTaskWorker;
import app.zenlelin.PrinterRequestHelper;
import app.login.LoginPrepareRepository;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import app.order.repository.OrderRemoteSource;
import printing.PrintingService;
import scheduler.SchedulerInstanceProvider;
import cache.GCache;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerHostComponent {

    // The builder's constructor is private, so this method is the only way to obtain one.
    public static HostComponentBuilder builder() {
        return new HostComponentBuilder();
    }

    public static final class HostComponentBuilder {
        private HostNetworkModule hostNetworkModule;

        private AppModule appModule;

        private HostServiceModule hostServiceModule;

        private HostStorageModule hostStorageModule;

        public HostComponent build() {
            // The builder has no setter for this module, so build always creates a default
            // HostNetworkModule here; the service and storage modules below behave the same.
            if (hostNetworkModule == null) {
                this.hostNetworkModule = new HostNetworkModule();
            }
            // AppModule has no default: checkBuilderRequirement throws an IllegalStateException
            // when appModule was not called before build.
            dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (hostServiceModule == null) {
                this.hostServiceModule = new HostServiceModule();
            }
            if (hostStorageModule == null) {
                this.hostStorageModule = new HostStorageModule();
            }
            // Every build call makes a new component with its own set of factories.
            return new HostComponentImpl(hostNetworkModule, appModule, hostServiceModule, hostStorageModule);
        }

        private HostComponentBuilder() {
        }

        /**
         * checkNotNull throws a NullPointerException here for a null module, so the failure shows
         * at this call instead of at build.
         */
        public HostComponentBuilder appModule(AppModule appModule) {
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    // Factory fields are assigned once, from the constructor, and afterwards only read by the
    // inject methods.
    private static final class HostComponentImpl implements HostComponent {
        private final HostComponentImpl component = this;

        private dagger.internal.Factory<Context> contextProvider;

        private dagger.internal.Factory<Gson> gsonProvider;

        private dagger.internal.Factory<OkHttpClient> okHttpClientProvider;

        private dagger.internal.Factory<ClearableCookieJar> cookieJarProvider;

        private dagger.internal.Factory<Retrofit> retrofitProvider;

        private dagger.internal.Factory<GCache> storageProvider;

        private dagger.internal.Factory<LoginTokenStoreContract> shopRepositoryProvider;

        private dagger.internal.Factory<LoginService> loginServiceProvider;

        private dagger.internal.Factory<LoginPrepareRepository> loginRepositoryProvider;

        private dagger.internal.Factory<SchedulerProvider> settingsProvider;

        private dagger.internal.Factory<LoginRepository> loginDataSourceProvider;

        private dagger.internal.Factory<EventBus> sessionManagerProvider;

        private dagger.internal.Factory<BackgroundExecutor> preferenceProvider;

        private dagger.internal.Factory<CartService> cartServiceProvider;

        private dagger.internal.Factory<CartRequest> orderSyncProvider;

        private dagger.internal.Factory<OrderRemoteSource> notificationProvider;

        private dagger.internal.Factory<PrintingService> printerProvider;

        private HostComponentImpl(HostNetworkModule hostNetworkModuleParam, AppModule appModuleParam, HostServiceModule hostServiceModuleParam, HostStorageModule hostStorageModuleParam) {

            initialize(hostNetworkModuleParam, appModuleParam, hostServiceModuleParam, hostStorageModuleParam);

        }

        /**
         * Each factory is created after the fields it takes, because it captures those field
         * values when created; moving a line above a dependency it reads would give that factory a
         * null. For example the token store needs storage, Gson and the scheduler provider, all
         * set before it.
         */
        private void initialize(final HostNetworkModule hostNetworkModuleParam, final AppModule appModuleParam, final HostServiceModule hostServiceModuleParam,
            final HostStorageModule hostStorageModuleParam) {
            this.contextProvider = dagger.internal.a_2.a(ContextFactory.create(appModuleParam));
            this.storageProvider = dagger.internal.a_2.a(HostStorageProviderFactory.create(hostStorageModuleParam, contextProvider));
            this.gsonProvider = dagger.internal.a_2.a(GsonFactory.create(hostNetworkModuleParam));
            // settingsProvider holds the SchedulerProvider. The SchedulerInstanceProvider instance is taken
            // once, at this point.
            this.settingsProvider = dagger.internal.a_2.a(SchedulerFactory.create(appModuleParam, SchedulerInstanceProvider.getInstance()));
            this.shopRepositoryProvider = dagger.internal.a_2.a(ShopRepositoryFactory.create(hostServiceModuleParam, storageProvider, gsonProvider, settingsProvider));
            // The cookie jar needs the context, the OkHttp client needs the jar, and Retrofit
            // needs the client and Gson, so these three lines keep this order.
            this.cookieJarProvider = dagger.internal.a_2.a(CookieJarFactory.create(hostNetworkModuleParam, contextProvider));
            this.okHttpClientProvider = dagger.internal.a_2.a(OkHttpClientFactory.create(hostNetworkModuleParam, cookieJarProvider));
            this.retrofitProvider = dagger.internal.a_2.a(RetrofitFactory.create(hostNetworkModuleParam, okHttpClientProvider, gsonProvider));
            // Both login repositories below take LoginService from this single factory field,
            // which itself is built from Retrofit.
            this.loginServiceProvider = dagger.internal.a_2.a(LoginServiceFactory.create(hostServiceModuleParam, retrofitProvider));
            this.loginRepositoryProvider = dagger.internal.a_2.a(AuthRepositoryFactory.create(hostServiceModuleParam, loginServiceProvider));
            this.loginDataSourceProvider = dagger.internal.a_2.a(LoginDataSourceFactory.create(hostServiceModuleParam, loginServiceProvider));
            this.sessionManagerProvider = dagger.internal.a_2.a(EventBusFactory.create(appModuleParam));
            // The BatchExecutorProvider instance is read once, here, like the
            // SchedulerInstanceProvider above.
            this.preferenceProvider = dagger.internal.a_2.a(ExecutorFactory.create(appModuleParam, BatchExecutorProvider.getInstance()));
            // The CartRequest is built from the CartService factory, which in turn comes from
            // Retrofit.
            this.cartServiceProvider = dagger.internal.a_2.a(CartServiceFactory.create(appModuleParam, retrofitProvider));
            this.orderSyncProvider = dagger.internal.a_2.a(CartRequestFactory.create(appModuleParam, cartServiceProvider));
            this.notificationProvider = dagger.internal.a_2.a(OrderRemoteSourceFactory.create(appModuleParam, retrofitProvider));
            this.printerProvider = dagger.internal.a_2.a(PrintingServiceFactory.create(appModuleParam));
        }

        @Override
        public void injectDialog(PrintTaskWorker printTaskWorker) {
            injectPrintTaskWorker(printTaskWorker);
        }

        @Override
        public void injectActivity(SyncListener syncListener) {
            injectSyncListener(syncListener);
        }

        /**
         * Sets four members on the SyncListener in turn: a newly built AutoLoginTask, the
         * CartRequest, the OrderRemoteSource and the GCache storage, then returns the same
         * instance.
         */
        private SyncListener injectSyncListener(SyncListener instance) {
            SyncListenerInjector.injectLoginTask(instance, createHostLoginTask());
            SyncListenerInjector.injectCartRequest(instance, orderSyncProvider.get());
            SyncListenerInjector.injectNotification(instance, notificationProvider.get());
            SyncListenerInjector.injectStorage(instance, storageProvider.get());
            return instance;
        }

        /**
         * The worker receives only the PrintingService; nothing else is injected.
         */
        private PrintTaskWorker injectPrintTaskWorker(PrintTaskWorker instance) {
            PrinterRequestHelper.setJob(instance, printerProvider.get());
            return instance;
        }

        /**
         * Builds a new AutoLoginTask on every call, so each injected SyncListener gets its own
         * task, fed in constructor order by the token store, the login prepare and login
         * repositories, the EventBus, the BackgroundExecutor and the SchedulerProvider.
         */
        private AutoLoginTask createHostLoginTask() {
            return new AutoLoginTask(shopRepositoryProvider.get(), loginRepositoryProvider.get(), loginDataSourceProvider.get(), sessionManagerProvider.get(), preferenceProvider.get(), settingsProvider.get());
        }
    }

}
