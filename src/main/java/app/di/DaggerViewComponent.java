/*
 * Builds the view-level graph behind ViewInjector on top of an existing AppComponent. The builder
 * takes that component and, optionally, a ServiceModule2. ViewComponentImpl wires service,
 * repository and store providers from the module. Small adapter providers forward Retrofit,
 * GCache, Gson, SchedulerProvider and Application requests to the parent component. The two inject
 * methods build fresh login, config and session use cases from these providers plus the parent's
 * event bus, executors and scheduler, then set them on a SplashPresenter or DeviceConfig. All
 * providers are assigned in the constructor, before either inject method can run.
 */
package app.di;

import android.app.Application;

import com.ixtefen.android.ocha.framework.di.modules.AppBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigAppBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginAdapterFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule2;
import com.ixtefen.android.ocha.framework.di.modules.SettingBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopConfigFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopLinkFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckRepositoryFactory2;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory2;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.a_2;

import retrofit2.Retrofit;

import app.cart.host.HostInfoController;
import app.cart5.CartLookup;
import app.config4.ConfigUseCase;
import app.item.load.RequestHamsterConfigTask;
import app.login2.AutoLoginTask;
import app.login2.LoginRetryUseCase;
import app.login2.LoginWithOtpUseCase;
import app.login2.SessionRepository;
import app.login2.StaffLoginDataStore;
import app.repository.CartStore;
import app.splash.SplashPresenter;
import app.splash.SplashPresenterMembersInjector;
import auth.LoginPrepareContract;
import auth.LoginRepository;
import auth.LoginTokenStoreContract;
import auth.ServiceClient;
import auth.ServiceConfig;
import cache.GCache;
import config.ConfigBridge;
import executor.SchedulerProvider;
import login.DeviceConfig;
import login.DeviceConfigSetter;
import setting.PrinterRegistry;

public final class DaggerViewComponent {
    public static ViewComponentBuilder builder() {
        return new ViewComponentBuilder();
    }

    /**
     * Collects the parent component and the optional service module until build().
     */
    public static final class ViewComponentBuilder {
        private ServiceModule2 serviceModule;
        private AppComponent appComponent;

        /**
         * A missing service module is replaced with a new ServiceModule2. A missing AppComponent
         * makes checkBuilderRequirement throw IllegalStateException. The default module is filled
         * before that check, so a failed build still leaves the builder holding a module.
         */
        public ViewInjector build() {
            if (this.serviceModule == null) {
                this.serviceModule = new ServiceModule2();
            }

            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerViewComponent.ViewComponentImpl(this.serviceModule, this.appComponent);
        }

        private ViewComponentBuilder() {
        }

        /**
         * The parent component is required, and the last value set wins.
         */
        public ViewComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.b(appComponent);
            return this;
        }

        /**
         * The service module is optional. Without it, build() uses a new ServiceModule2.
         */
        public ViewComponentBuilder serviceModule(ServiceModule2 serviceModule) {
            this.serviceModule = Preconditions.b(serviceModule);
            return this;
        }

    }

    /**
     * Provider fields are written once by initialize. appComponent is kept for the create methods,
     * which read the parent's event bus, executors and scheduler each time they run.
     */
    private static final class ViewComponentImpl implements ViewInjector {
      private inject.Provider<Retrofit> retrofitProvider;
      private inject.Provider<LoginService> loginServiceProvider;
      private inject.Provider<LoginPrepareContract> loginBridgeProvider;
      private inject.Provider<LoginRepository> loginRepositoryProvider;
      private inject.Provider<GCache> gCacheProvider;
      private inject.Provider<Gson> gsonProvider;
      private inject.Provider<SchedulerProvider> schedulerProviderProvider;
      private inject.Provider<LoginTokenStoreContract> loginTokenStoreProvider;
      private inject.Provider<StaffLoginDataStore> staffLoginDataStoreProvider;
      private inject.Provider<SettingService> settingServiceProvider;
      private inject.Provider<PrinterRegistry> printerRegistryProvider;
      private inject.Provider<ShopHostInfoService> shopHostInfoServiceProvider;
      private inject.Provider<HostInfoController> hostInfoControllerProvider;
      private inject.Provider<CartStore> cartStoreProvider;
      private inject.Provider<CartLookup> cartLookupProvider;
      private inject.Provider<VersionCheckService> versionCheckServiceProvider;
      private inject.Provider<ServiceConfig> serviceConfigProvider;
      private inject.Provider<ServiceClient> serviceClientProvider;
      private inject.Provider<ConfigService> configServiceProvider;
      private inject.Provider<Application> applicationProvider;
      private inject.Provider<ConfigBridge> configBridgeProvider;
      private final AppComponent appComponent;
      private final ViewComponentImpl viewComponentImpl;

      /**
       * Parent-backed providers are created before the module factories that take them, because
       * each factory receives the field's current value. Trace for cartLookupProvider: it needs
       * gCache and gson (parent adapters) and printerRegistryProvider, which comes from
       * settingServiceProvider, which comes from retrofitProvider. It also needs
       * cartStoreProvider, which comes from hostInfoControllerProvider, from
       * shopHostInfoServiceProvider, from retrofitProvider. All of these lines must stay above it.
       */
      private void initialize(final ServiceModule2 serviceModule2, final AppComponent appComponent) {
        // Adapter providers, unlike the module-built ones, are not passed through a_2.a. Each
        // get() asks the parent component again.
        this.retrofitProvider = new RetrofitProvider(appComponent);
        this.loginServiceProvider = a_2.a(LoginServiceFactory2.create(serviceModule2, this.retrofitProvider));
        this.loginBridgeProvider = a_2.a(LoginBridgeFactory.create(serviceModule2, this.loginServiceProvider));
        this.loginRepositoryProvider = a_2.a(LoginAdapterFactory.create(serviceModule2, this.loginServiceProvider));
        this.gCacheProvider = new ResourceProvider(appComponent);
        this.gsonProvider = new GsonProvider(appComponent);
        this.schedulerProviderProvider = new ServiceProvider(appComponent);
        this.loginTokenStoreProvider = a_2.a(ShopConfigFactory.create(serviceModule2, this.gCacheProvider, this.gsonProvider, this.schedulerProviderProvider));
        this.staffLoginDataStoreProvider = a_2.a(ShopLinkFactory.create(serviceModule2, this.gCacheProvider, this.gsonProvider));
        this.settingServiceProvider = a_2.a(SettingServiceFactory.create(serviceModule2, this.retrofitProvider));
        this.printerRegistryProvider = a_2.a(SettingBindingFactory.create(serviceModule2, this.settingServiceProvider));
        this.shopHostInfoServiceProvider = a_2.a(ShopHostInfoServiceFactory.create(serviceModule2, this.retrofitProvider));
        this.hostInfoControllerProvider = a_2.a(ShopHostInfoBindingFactory.create(serviceModule2, this.shopHostInfoServiceProvider));
        this.cartStoreProvider = a_2.a(ServiceBridgeFactory.create(serviceModule2, this.hostInfoControllerProvider, this.gCacheProvider, this.gsonProvider));
        this.cartLookupProvider = a_2.a(AppBridgeFactory.create(serviceModule2, this.gCacheProvider, this.gsonProvider, this.printerRegistryProvider, this.cartStoreProvider));
        this.versionCheckServiceProvider = a_2.a(VersionCheckServiceFactory2.create(serviceModule2, this.retrofitProvider));
        this.serviceConfigProvider = a_2.a(VersionCheckRepositoryFactory2.create(serviceModule2, this.versionCheckServiceProvider));
        this.serviceClientProvider = a_2.a(ServiceRepositoryFactory.create(serviceModule2, this.gCacheProvider, this.gsonProvider, this.serviceConfigProvider));
        this.configServiceProvider = a_2.a(ConfigServiceFactory.create(serviceModule2, this.retrofitProvider));
        // The Application adapter is created late because only configBridgeProvider, on the next
        // line, needs it.
        this.applicationProvider = new ApplicationProvider(appComponent);
        this.configBridgeProvider = a_2.a(ConfigAppBridgeFactory.create(serviceModule2, this.configServiceProvider, this.applicationProvider));
      }

      /**
       * Builds a new AutoLoginTask per call from the token store, login bridge and repository,
       * plus the parent's event bus, background executor and scheduler provider. Only
       * createLoginRetryUseCase calls it.
       */
      private AutoLoginTask createAutoLoginTask() {
        return new AutoLoginTask(this.loginTokenStoreProvider.get(), this.loginBridgeProvider.get(), this.loginRepositoryProvider.get(), Preconditions.d(this.appComponent.eventBus()), Preconditions.d(this.appComponent.backgroundExecutor()), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      /**
       * Sets two new objects on the presenter. The first is a LoginRetryUseCase, which builds its
       * own AutoLoginTask, SessionRepository and ConfigUseCase. The second is a
       * RequestHamsterConfigTask. Injecting the same presenter again builds all of them anew.
       */
      private SplashPresenter injectSplashPresenter(final SplashPresenter splashPresenter) {
        SplashPresenterMembersInjector.injectSplashTask(splashPresenter, this.createLoginRetryUseCase());
        SplashPresenterMembersInjector.injectRequestHamsterConfigTask(splashPresenter, this.createRequestHamsterConfigTask());
        return splashPresenter;
      }

      /**
       * DeviceConfig receives a LoginWithOtpUseCase created for this call, with its own
       * ConfigUseCase.
       */
      private DeviceConfig injectDeviceConfig(final DeviceConfig deviceConfig) {
        DeviceConfigSetter.setDeviceConfig(deviceConfig, this.createLoginWithOtpUseCase());
        return deviceConfig;
      }

      /**
       * Both login use cases call this method, so a SplashPresenter and a DeviceConfig never share
       * a ConfigUseCase instance. Each instance takes its CartLookup from the provider.
       */
      private ConfigUseCase createConfigUseCase() {
        return new ConfigUseCase(this.cartLookupProvider.get(), Preconditions.d(this.appComponent.backgroundExecutor()), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      /**
       * Combines module-built login objects with the parent's event bus and executors. The config
       * use case is created inline rather than taken from a provider.
       */
      private LoginWithOtpUseCase createLoginWithOtpUseCase() {
        return new LoginWithOtpUseCase(this.loginBridgeProvider.get(), this.loginRepositoryProvider.get(), Preconditions.d(this.appComponent.eventBus()), this.loginTokenStoreProvider.get(), this.staffLoginDataStoreProvider.get(), this.createConfigUseCase(), Preconditions.d(this.appComponent.backgroundExecutor()), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      /**
       * Uses the config bridge, which was built from ConfigService and the parent's Application.
       */
      private RequestHamsterConfigTask createRequestHamsterConfigTask() {
        return new RequestHamsterConfigTask(this.configBridgeProvider.get(), Preconditions.d(this.appComponent.backgroundExecutor()), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      /**
       * Each call creates three nested objects through the other create methods before the
       * executors are added.
       */
      private LoginRetryUseCase createLoginRetryUseCase() {
        return new LoginRetryUseCase(this.createAutoLoginTask(), this.createSessionRepository(), this.createConfigUseCase(), Preconditions.d(this.appComponent.backgroundExecutor()), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      /**
       * The session repository reads its ServiceClient from the provider, which in turn depends on
       * ServiceConfig built from the version check service.
       */
      private SessionRepository createSessionRepository() {
        return new SessionRepository(Preconditions.d(this.appComponent.backgroundExecutor()), this.serviceClientProvider.get(), Preconditions.d(this.appComponent.schedulerProvider()));
      }

      @Override
      public void injectServiceView(final SplashPresenter splashPresenter) {
        this.injectSplashPresenter(splashPresenter);
      }

      @Override
      public void injectCartView(final DeviceConfig deviceConfig) {
        this.injectDeviceConfig(deviceConfig);
      }

      /**
       * appComponent is assigned before initialize, and initialize receives the same object as a
       * parameter, so the adapters and the create methods refer to one parent.
       */
      private ViewComponentImpl(final ServiceModule2 serviceModule2, final AppComponent appComponent) {
        this.viewComponentImpl = this;
        this.appComponent = appComponent;
        this.initialize(serviceModule2, appComponent);
      }

      /**
       * Fetches the Application from the parent on every get(), passing the result through
       * Preconditions.d.
       */
      private static final class ApplicationProvider implements inject.Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(final AppComponent appComponent) {
          this.appComponent = appComponent;
        }

        @Override
        public Application get() {
          return Preconditions.d(this.appComponent.application());
        }
      }

      /**
       * Uses the same forwarding pattern, for the parent's Gson.
       */
      private static final class GsonProvider implements inject.Provider<Gson> {
        private final AppComponent appComponent;

        GsonProvider(final AppComponent appComponent) {
          this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
          return Preconditions.d(this.appComponent.gson());
        }
      }

      /**
       * Forwards the parent's Retrofit. Every module service factory above is built from it.
       */
      private static final class RetrofitProvider implements inject.Provider<Retrofit> {
        private final AppComponent appComponent;

        RetrofitProvider(final AppComponent appComponent) {
          this.appComponent = appComponent;
        }

        @Override
        public Retrofit get() {
          return Preconditions.d(this.appComponent.retrofit());
        }
      }

      /**
       * Forwards the parent's GCache on each get().
       */
      private static final class ResourceProvider implements inject.Provider<GCache> {
        private final AppComponent appComponent;

        ResourceProvider(final AppComponent appComponent) {
          this.appComponent = appComponent;
        }

        @Override
        public GCache get() {
          return Preconditions.d(this.appComponent.gCache());
        }
      }

      /**
       * Forwards the parent's SchedulerProvider on each get().
       */
      private static final class ServiceProvider implements inject.Provider<SchedulerProvider> {
        private final AppComponent appComponent;

        ServiceProvider(final AppComponent appComponent) {
          this.appComponent = appComponent;
        }

        @Override
        public SchedulerProvider get() {
          return Preconditions.d(this.appComponent.schedulerProvider());
        }
      }
    }
}
