/*
 * Builds the signed-in session's object graph by hand on top of the app graph and wires it into
 * presenters, a sync receiver and a push client. A builder collects the app graph and three
 * modules, and the private implementation fills each target through public fields, setter helpers
 * and injector classes. Long-lived stores are created lazily: a private method checks its field
 * for null, builds the store once through a factory and keeps it for the life of the graph, so
 * every screen filled by one graph shares those stores. Tasks are built anew on each call, over
 * those shared stores plus the app graph's event bus, executors and scheduler. Many inject
 * overloads only forward to a named method, so either entry fills a presenter the same way.
 */
package di;

import app.cart3.LoadStagingMenuTask;
import app.grid.model.GridState;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.framework.di.modules.CartItemModelFactory;
import com.ixtefen.android.ocha.framework.di.modules.CoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemServiceFactory;
import app.converter.ClientServiceFactory;
import app.converter.ReportServiceFactory;
import app.converter.ProvideReportRepositoryFactory;
import app.delivery.DeliveryCartQuery;
import com.ixtefen.android.ocha.framework.di.modules.DeliveryCartServiceFactory;
import app.membership2.MembershipSyncPollTask;
import app.provider.PrintLogSyncUseCase;
import app.sync2.DataVersionSyncTaskFactory;
import app.table.TableDataSourceFactory;
import app.table.TableRepository;
import com.ixtefen.android.ocha.framework.di.modules.ItemBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ReceiverFactory;
import com.ixtefen.android.ocha.framework.di.modules.StockUnitRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.TableServiceFactory;
import usecase.ActiveCartsTaskFactory;
import app.cart.source.CartListSource;
import app.converter.ProvideCartListSourceFactory;
import app.converter.ProvideItemListSourceFactory;
import app.converter.ProvideTaxRepositoryFactory;
import app.converter.ServiceFactory;
import app.converter.StoreServiceFactory;
import app.converter.TransactionServiceFactory;
import app.datasource.TaxDataSource;
import app.extrafee.ExtraFeeApiFactory;
import app.repo.ItemSource;
import app.repository5.ItemListSource;
import app.tax.TaxDataStoreImpl;
import com.ixtefen.android.ocha.framework.di.modules.CategoryBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.CategoryServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ExtraFeeServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.GridRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.GridServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.InventoryRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.InventoryServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.TaxBindingFactory;
import printlog.repository.PrintLogRepository;
import app.cart.CartListUsecaseFactory;
import app.cart.CartLoadUsecase;
import app.cart.CartPresenterFactory;
import app.cart.LoadSavedCartTask;
import app.cart.MonitorCartPrintCountTask;
import app.cart.MonitorCartUpdateTask;
import app.cart.host.HostInfoController;
import app.cart.host.HostInfoSyncRepository;
import app.cart.slave.HostOrderRepository;
import app.cart.slave.SlaveCartDataStoreImpl;
import app.converter.SlaveStorageFactory;
import app.cart2.CartPresenterInjector;
import com.ixtefen.android.ocha.ochamobile.view.tables.CartItemViewInjector;
import app.config4.LoadSettingTask2;
import app.datastore.SettingDataStoreImpl;
import app.order.repository.OrderRemoteSource;
import app.order.OrderCodeService;
import app.converter.ExportServiceFactory;
import app.converter.MasterStorageFactory;
import app.converter.SyncServiceFactory3;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.printing3.PrintKitchenCartTaskFactory;
import app.printing3.PrintKitchenCartTaskInjector;
import app.printing3.PrinterBindingsTask;
import app.rensafen.ZendeVoPrefs;
import app.vat.TaxSettingLoader;
import cart.datastore.CartRequest;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import setting.PrinterRegistry;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;
import com.ixtefen.android.ocha.framework.di.modules.CashDrawerBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.CashDrawerServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigLinkFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.ItemModifierBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemModifierServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ProcessorBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoMonitorTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveEventMonitorTask;
import app.homepage.FieldInjector;
import app.homepage.HomePagePresenter;
import app.item.load.UpdateEnumConfigDataTask;
import app.login2.VersionCheckTask;
import app.push.token.UploadTokenTaskFactory;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import app.commondata2.CommonDataRepository;
import app.configuration.ConfigRepository;
import app.configuration.PrintJobService;
import app.converter.ApplicationDatabaseFactory;
import app.converter.DataStore;
import app.converter.GsonServiceFactory;
import app.converter.LoggerFactory;
import app.converter.OrderServiceFactory;
import app.converter.PaymentServiceFactory2;
import app.converter.PaymentServiceFactory3;
import app.cart5.CartItemStore;
import app.cart5.CartWriter;
import app.cart5.DiscountStore;
import app.datastore.ShopCategoryDataStoreImpl;
import app.item.load.ItemDataLoaderFactory;
import app.orderitem.OrderItemRepository;
import auth.ServiceConfig;
import com.ixtefen.android.ocha.framework.di.modules.MembershipRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.MembershipServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import setting.PrinterRegistry;
import app.converter.PrintServiceFactory;
import app.converter.ReceiptServiceFactory;
import app.converter.SessionStoreFactory;
import app.converter.SyncServiceFactory2;
import app.converter.TaxServiceFactory;
import app.event.EventBus;
import app.factory.ItemSetSync;
import app.factory.ModOptionSync;
import app.factory.ModSetSync;
import app.factory.OptionIngredientSync;
import app.item.load.DeliveryAvailabilityLoaderFactory;
import app.login2.FreeTrialConfigUseCase;
import app.monitor.CashMonitor;
import app.monitor.CashMonitorFactory;
import app.monitor.StatusMonitor;
import app.monitor.StatusMonitorFactory;
import cart.repository.CartRepository;
import cashflow.FlowListProvider;
import cashflow.FlowProvider;
import cashflow.SessionProvider;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import freetrial.FreeTrialConfigDataStore;
import repository.ItemRepository;
import retrofit2.Retrofit;
import com.ixtefen.android.ocha.framework.di.modules.ApplicationDbFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrinterBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrinterServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.PermissionServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule;
import com.ixtefen.android.ocha.framework.service.push.MessageDispatcher;
import com.ixtefen.android.ocha.framework.service.push.MessageStore;
import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.framework.service.push.PushClientInjector;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.CashierPrinterPresenter;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.cashierprinter.CashierPrinterInjector;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterInjector;
import com.ixtefen.android.ocha.ochamobile.view.setting.printer.kitchenprinter.KitchenPrinterPresenter;

import app.cart2.CartPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartDiscountPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.ExtraFeePresenter;

import app.converter.DatabaseModule;
import app.converter.PrinterServiceFactory2;
import app.di.AppComponent;
import app.di.AppInjector;
import app.config4.LoadSettingTask;
import app.config4.UpdateSettingTask;
import app.datastore.AppSettingDataStoreImpl;
import app.loader.StringListLoaderFactory;
import app.permission.PermissionApi;
import app.permission.PermissionApiProvider;
import app.permission.PermissionRepository;
import app.hostsetting.HostSettingPresenter;
import app.login2.GetLoginTokenUseCase;
import app.presenter.PermissionListPresenter;
import app.printersettings.PrinterSettingsPresenter;
import app.printing.repository.PrinterDataStore;
import app.printing.repository.PrintingService;
import app.settings.presenter.SettingPresenter;
import app.store.setting.StoreSettingRepository;
import app.task.assign.NetworkCheckPresenter;
import app.sync.SyncReceiver;
import app.sync.SyncReceiverInjector;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.di.modules.AppBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginAdapterFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.PaymentBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceBridgeFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule2;
import com.ixtefen.android.ocha.framework.di.modules.SettingBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopConfigFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoBindingFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopLinkFactory;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoControllerFactory;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoServiceFactory;
import converter.AppModule;
import dagger.internal.Preconditions;
import labelprinter.CashierPrinterTask;
import labelprinter.DisconnectPrinterTask;
import app.store.setting.StoreSettingRepository;
import labelprinter.KitchenPrintersTask;
import labelprinter.PrinterAction;
import labelprinter.PrinterCallback;
import labelprinter.PrinterListener;
import labelprinter.PrinterNavigator;
import labelprinter.PrinterRouter;
import labelprinter.UpdateCashierPrinterTask;
import login.ConnectHostPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.AreaTablesPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.NoAreaTablesPresenter;
import com.ixtefen.android.ocha.ochamobile.view.tables.OrderPack;
import com.ixtefen.android.ocha.ochamobile.view.tables.OrderPackInjector;
import com.ixtefen.android.ocha.ochamobile.view.tables.NoAreaTablesPresenterInjector;
import com.ixtefen.android.ocha.ochamobile.view.tables.TableFieldInjector;

/**
 * The session graph, built at sign-in on top of the app graph: the signed-in shop's database
 * module, the session module and the services. Each inject call fills the given object.
 */
public final class DaggerAppComponent2 {
    /**
     * Entry point for building a session graph. Each setter returns the same builder, so calls
     * chain, and build() must be the last call.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * These references are held only until build() copies them. appComponent, databaseModule
         * and appModule must be set before build(); serviceModule may stay null because build()
         * supplies one.
         */
        private AppComponent appComponent;
        private DatabaseModule databaseModule;
        private AppModule appModule;
        private ServiceModule serviceModule;

        private Builder() {
        }

        /**
         * Stores the app graph that almost every provider below reads its event bus, executors,
         * Retrofit, Gson, cache, application and host connection from.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.b(appComponent);
            return this;
        }

        /**
         * The database module supplies the shop store through its store field, plus the master and
         * slave storages. Most cached repositories in the implementation are built over that
         * store.
         */
        public Builder databaseModule(DatabaseModule databaseModule) {
            this.databaseModule = Preconditions.b(databaseModule);
            return this;
        }

        /**
         * The app module's mode field chooses the bill store in cartRepository(), and several
         * repositories are created through its provide methods.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.b(appModule);
            return this;
        }

        /**
         * Optional. If this is never called, build() creates a default ServiceModule, so a graph
         * built without it still has every service factory available.
         */
        public Builder serviceModule(ServiceModule serviceModule) {
            this.serviceModule = Preconditions.b(serviceModule);
            return this;
        }

        /**
         * The requirement checks run in the order app graph, database module, app module, so when
         * several parts are missing the app graph is the one reported first. Only after all three
         * checks pass is a default service module filled in and the builder handed to the
         * implementation.
         */
        public AppInjector build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // This default is created before the implementation copies the field. Without it,
            // every factory call that takes serviceModule would receive null.
            if (serviceModule == null) {
                serviceModule = new ServiceModule();
            }
            return new SessionComponentImpl(this);
        }
    }

    /**
     * One instance is one session. Every store cached in the fields below lives as long as this
     * object, and a new graph built at the next sign-in starts with all of them empty again.
     */
    private static final class SessionComponentImpl implements AppInjector {
        private final AppComponent appComponent;
        private final DatabaseModule databaseModule;
        private final AppModule appModule;
        private final ServiceModule serviceModule;
        /**
         * Each nullable field caches the result of the private method of the same name. null means
         * that method has not run yet. No method here ever resets a field to null, so once built,
         * a store stays for the rest of the graph's life.
         */
        private AppSettingDataStoreImpl appSettingDataStore;
        private printing.PrintingService printManager;
        private DataStore cacheStore;
        private TaxDataStoreImpl taxStore;
        private ItemListSource discounts;
        private CartListSource extraFees;
        private TaxDataSource gridPages;
        private app.repository4.ItemRepository inventory;
        private PrintLogRepository printLogs;
        private ItemSource categories;
        private StagingCart stagingCart;
        private GridState gridState;
        private LoadStagingMenuTask loadStagingMenuTask;
        private HostInfoSyncRepository hostInfoRepository;
        private SlaveCartDataStoreImpl slaveCartStore;
        private HostOrderRepository hostOrders;
        private app.staff.StaffRepository staffRepository;
        private presenter.Startable hostPushHandler;
        private cart.CartRepository cartRepository;
        private app.order.OrderRepository orderRepository;
        private SettingDataStoreImpl settingDataStore;
        private tax.CartStore cartStore;
        private TableRepository tables;
        private app.delivery.order.DeliveryOrderRepository items;
        private ItemRepository cashDrawerSessions;
        private CartRepository itemModifiers;
        private CartWriter locationStore;
        private DiscountStore shopCategories;
        private CartItemStore productCategories;
        private OrderItemRepository members;

        /**
         * Copies the builder's four references and nothing more. Constructing the graph opens no
         * database and creates no Retrofit service; that happens only when an inject method first
         * reaches a provider.
         */
        SessionComponentImpl(Builder builder) {
            this.appComponent = builder.appComponent;
            this.databaseModule = builder.databaseModule;
            this.appModule = builder.appModule;
            this.serviceModule = builder.serviceModule;
        }

        /**
         * Nothing here is cached. Each call builds a new MessageStore and a new MessageDispatcher,
         * while the cookie jar, event bus and Gson come from the app graph. The version service is
         * built from the app module rather than the service module.
         */
        @Override
        public void inject(PushClient pushClient) {
            PushClientInjector.a(pushClient, appComponent.cookieJar());
            PushClientInjector.b(pushClient, new MessageStore());
            PushClientInjector.c(pushClient, new MessageDispatcher(appComponent.eventBus(),
                    app.converter.VersionServiceFactory.provideVersionService(appModule, appComponent.gson())));
        }

        /** The shop's chain-store database, opened once per session. */
        private DataStore cacheStore() {
            // The first call opens the database through ApplicationDatabaseFactory and wraps it as
            // the entity store; later calls return that same store. As a result,
            // orderRepository(), members() and versions(), which all take cacheStore(), share one
            // chain-store database object.
            if (cacheStore == null) {
                cacheStore = SessionStoreFactory.provideEntityStore(databaseModule,
                        ApplicationDatabaseFactory.provideDatabase(databaseModule, appComponent.application()));
            }
            return cacheStore;
        }

        /**
         * Fills the receiver's event bus and its sync tasks: the cash drawer and modifier sync, the
         * config sync (config kept with the data versions) and the free trial config.
         */
        @Override
        public void inject(SyncReceiver syncReceiver) {
            // The four app-graph services are read once into locals and passed to every task built
            // in this method. All of the receiver's tasks therefore post to one bus and run on one
            // executor and scheduler, and none of them uses the network executor.
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            Retrofit retrofit = appComponent.retrofit();
            SyncReceiverInjector.setEventBus(syncReceiver, eventBus);
            // A session the cloud ended (error 107) posts the session error that the screens' session monitors log out on.
            SyncReceiverInjector.setOrderStore(syncReceiver, new app.login2.ThrowingUseCase(eventBus, executor, scheduler));

            // One cash drawer store backs the session, flow and flow-list providers, so all three
            // see the same data. It is also the cached store that setDataManager later wraps in
            // the cash drawer manager, and the menu tabs' cash drawer tasks receive it too.
            ItemRepository sessions = cashDrawerSessions();
            CashMonitor cashMonitor = CashMonitorFactory.newInstance(eventBus, executor, new SessionProvider(eventBus, executor, scheduler, sessions), scheduler,
                    new FlowProvider(eventBus, executor, scheduler, sessions), new FlowListProvider(eventBus, executor, scheduler, sessions));
            // The modifier store is fetched once into a local. It is shared by the four modifier
            // syncs, by the data version sync and by the modifier manager set near the end of this
            // method.
            CartRepository modifiers = itemModifiers();
            StatusMonitor statusMonitor = StatusMonitorFactory.newInstance(eventBus, executor, scheduler,
                    new ModSetSync(eventBus, modifiers, executor, scheduler), new ModOptionSync(eventBus, modifiers, executor, scheduler),
                    new ItemSetSync(eventBus, modifiers, executor, scheduler), new OptionIngredientSync(eventBus, modifiers, executor, scheduler));
            // The cash and status monitors reach the receiver only through this one push task
            // built by the processor bridge. The receiver therefore holds no direct reference to
            // either monitor.
            SyncReceiverInjector.setPushTask(syncReceiver, ProcessorBridgeFactory.proxyProcessorBridge(serviceModule, executor, scheduler, cashMonitor, statusMonitor));

            // This config service feeds only the free trial config repository.
            // configRepository(...) and enumConfig() each create another config service from the
            // same Retrofit instance.
            ConfigService configService = ConfigServiceFactory2.provideConfigService(serviceModule, retrofit);
            // enumConfig() keeps no field, so this call runs versions(), configRepository(...) and
            // the print service factory again. The secondary config sync therefore works over its
            // own enum config object on the shared shop store.
            SyncReceiverInjector.setSecondaryConfigSync(syncReceiver, DeliveryAvailabilityLoaderFactory.create(enumConfig(), executor, scheduler));
            SyncReceiverInjector.setInventorySync(syncReceiver, new FreeTrialConfigUseCase(ConfigRepositoryFactory.provideConfigRepository(serviceModule, configService),
                    new FreeTrialConfigDataStore(appComponent.gCache(), appComponent.gson()), executor, scheduler));
            // The version check repository built here is passed only to the Gson service given to
            // the config sync loader. The home screen builds another one for its version check
            // task.
            ServiceConfig versionCheck = VersionCheckRepositoryFactory.provideVersionCheckRepository(serviceModule,
                    VersionCheckServiceFactory.proxyVersionCheckService(serviceModule, retrofit));
            // versions is read once into a local so the config repository, the config sync loader
            // and the data version sync all receive the same instance. versions() itself keeps no
            // field and would run its factory again on every call.
            CommonDataRepository versions = versions();
            // The config sync receives the cached location, shop category, product category and
            // member stores. These are the same instances that checkout, the member screens and
            // the data version sync use, so data the loader stores is visible through them.
            SyncReceiverInjector.setConfigSync(syncReceiver, ItemDataLoaderFactory.create(configRepository(versions), LoggerFactory.provideLogger(appModule), versions,
                    locationStore(), shopCategories(), productCategories(),
                    GsonServiceFactory.provideService(appModule, appComponent.gCache(), appComponent.gson(), versionCheck), members(), executor, scheduler));

            // The data version sync: each kind whose version on the server is ahead is reloaded into the shop's database.
            app.sync2.DataVersionSyncTask dataSync = DataVersionSyncTaskFactory.newInstance(eventBus, versions, categories(),
                    ClientServiceFactory.provideService(appModule, databaseModule.store, eventBus,
                            ItemBindingFactory.provideItemBinding(serviceModule, ItemServiceFactory.provideItemService(serviceModule, retrofit))),
                    discounts(), extraFees(), cartRepository(), gridPages(), taxStore(), orderRepository(), settingDataStore(), modifiers, inventory(),
                    new PrinterDataStore(appComponent.gCache(), databaseModule.store,
                            PrinterBindingFactory.providePrinterBinding(serviceModule, PrinterServiceFactory.providePrinterService(serviceModule, retrofit))),
                    shopCategories(), productCategories(), locationStore(),
                    tables(),
                    appModule.provideListRepository(databaseModule.store, eventBus, StockUnitRepositoryFactory.provideStockUnitRepository(serviceModule, retrofit)),
                    // The shop task runs for the counter app type only: the shop's delivery carts.
                    ActiveCartsTaskFactory.createTask(executor, scheduler, ProvideReportRepositoryFactory.provide(appModule, databaseModule.store, eventBus,
                            new DeliveryCartQuery(DeliveryCartServiceFactory.provideDeliveryCartService(serviceModule, retrofit))), settingDataStore()),
                    printLogs(), new PrintLogSyncUseCase(cartRepository(), orderRepository(), settingDataStore(), executor, scheduler),
                    members(), executor, scheduler, new MembershipSyncPollTask(members(), eventBus, executor, scheduler), hostInfoRepository(),
                    ReportServiceFactory.provideReportService(appModule, databaseModule.store, eventBus, appComponent.gson(),
                            PermissionApiProvider.provide(PermissionServiceFactory.proxyPermissionService(serviceModule, retrofit))),
                    ReceiverFactory.provideReceiver(serviceModule));
            // dataSync is also handed to the ad status check at the end of this method. It is kept
            // in a local so both places hold one and the same sync task.
            SyncReceiverInjector.setOrderSyncTask(syncReceiver, dataSync);

            // The monitors that release stops and resetSessions restarts, as the cart screens build them.
            SyncReceiverInjector.setDataManager(syncReceiver, new cashdrawer.CashDrawerManager(cashDrawerSessions(), settingDataStore(), executor));
            // Wraps the same modifier store local that the four modifier syncs and the data
            // version sync received.
            SyncReceiverInjector.setCacheManager(syncReceiver, new modifier.ModifierManager(modifiers, executor));
            // The offline sign-in's login and the shop settings reload, built as the splash's and sign-in screen's graph builds them.
            ServiceModule2 views = new ServiceModule2();
            // A separate ServiceModule2 instance, not the session's serviceModule, supplies the
            // login, shop link, setting and host info services used by the two tasks below. The
            // login service is kept in a local because both the login bridge and the login adapter
            // take it.
            LoginService loginService = LoginServiceFactory2.provideLoginService(views, retrofit);
            // shopConfigs is built once. It goes both directly into the LoginUseCase and into each
            // ConfigUseCase wrapping it, so the login task and the shop settings task read one app
            // bridge.
            app.cart5.CartLookup shopConfigs = AppBridgeFactory.proxyAppBridge(views, appComponent.gCache(), appComponent.gson(),
                    SettingBindingFactory.provideSettingBinding(views, SettingServiceFactory.provideSettingService(views, retrofit)),
                    ServiceBridgeFactory.proxyServiceBridge(views, ShopHostInfoBindingFactory.provideShopHostInfoBinding(views,
                            ShopHostInfoServiceFactory.provideShopHostInfoService(views, retrofit)), appComponent.gCache(), appComponent.gson()));
            SyncReceiverInjector.setClientLoginTask(syncReceiver, new app.login2.LoginUseCase(LoginBridgeFactory.proxyLoginBridge(views, loginService),
                    LoginAdapterFactory.proxyLoginAdapter(views, loginService), ShopLinkFactory.provideShopLink(views, appComponent.gCache(), appComponent.gson()),
                    new app.config4.ConfigUseCase(shopConfigs, executor, scheduler), shopConfigs,
                    ShopConfigFactory.provideShopConfig(views, appComponent.gCache(), appComponent.gson(), scheduler), eventBus, executor, scheduler));
            // This ConfigUseCase is a new object, separate from the one inside the login task;
            // only the shopConfigs beneath them is shared.
            SyncReceiverInjector.setShopSettings(syncReceiver, new shopsetting.ShopSettingsTask(new app.config4.ConfigUseCase(shopConfigs, executor, scheduler), executor, scheduler));
            // The ad status: its stream, and the data sync that an enabled status starts.
            app.status.StatusSource adStatus = PaymentBridgeFactory.providePaymentBridge(serviceModule, ZendeVoControllerFactory.provideZendeVoController(serviceModule,
                    ZendeVoServiceFactory.provideZendeVoService(serviceModule, retrofit)), eventBus, appComponent.gCache(), appComponent.gson(), appComponent.application());
            // Both ad tasks read the one adStatus built above. The check task also holds the very
            // dataSync object already given to setOrderSyncTask, not a copy built for it.
            SyncReceiverInjector.setStatsTask(syncReceiver, new app.taltavan.GetZendeVoAdTask(adStatus, executor, scheduler));
            SyncReceiverInjector.setReportTask(syncReceiver, new app.taltavan.CheckZendeVoSyncTask(adStatus, dataSync, executor, scheduler));
        }

        /** The shop's regions, districts and places (the config's address lists), one store per session. */
        private CartWriter locationStore() {
            // The location store takes the cached settings store. A first call here therefore also
            // builds settingDataStore(), and with it orderRepository() and hostInfoRepository() if
            // they do not exist yet. A new PrinterRegistry over a freshly created SettingService
            // is built for this store only.
            if (locationStore == null) {
                locationStore = PaymentServiceFactory2.provideService(appModule, databaseModule.store, appComponent.eventBus(),
                        new PrinterRegistry(appComponent.retrofit().create(SettingService.class)), settingDataStore());
            }
            return locationStore;
        }

        /** The config's shop categories, one store per session. */
        private DiscountStore shopCategories() {
            // Each category store gets its own PrinterRegistry over a SettingService created from
            // Retrofit at that moment; only the store itself is cached. Sharing it between the
            // data version sync and the config sync loader relies on this caching.
            if (shopCategories == null) {
                shopCategories = new ShopCategoryDataStoreImpl(databaseModule.store, new PrinterRegistry(appComponent.retrofit().create(SettingService.class)));
            }
            return shopCategories;
        }

        /** The config's product categories, one store per session. */
        private CartItemStore productCategories() {
            // Like shopCategories(), builds a PrinterRegistry of its own on the first call. The
            // cached result goes to both the config sync loader and the data version sync.
            if (productCategories == null) {
                productCategories = PaymentServiceFactory3.providePaymentService(appModule, databaseModule.store,
                        new PrinterRegistry(appComponent.retrofit().create(SettingService.class)));
            }
            return productCategories;
        }

        /** The shop's members and their point rules (the shop's and the chain store's databases), one store per session. */
        private OrderItemRepository members() {
            // Built on both the shop store and cacheStore(), so a first call also opens the
            // chain-store database. The membership service and repository are created from
            // Retrofit at that point. Checkout, the member screens, the print log sync and the
            // membership poll all share this one instance.
            if (members == null) {
                members = OrderServiceFactory.provideService(appModule, databaseModule.store, cacheStore(), appComponent.eventBus(),
                        MembershipRepositoryFactory.provideMembershipRepository(serviceModule,
                                MembershipServiceFactory.provideMembershipService(serviceModule, appComponent.retrofit())),
                        appComponent.gson(), appComponent.gCache());
            }
            return members;
        }

        /** The server's enum config, kept by revision in the shop's store. */
        private PrintJobService enumConfig() {
            // Not cached. Each call runs versions() and configRepository(versions()) again, so the
            // sync receiver, the home screen and the bill info screen each get separate enum
            // config objects over the same shop store and event bus.
            return PrintServiceFactory.provideService(appModule, databaseModule.store, appComponent.eventBus(), configRepository(versions()), appComponent.gson());
        }

        /** The versions of the shop's common data (address lists, categories) kept with the data versions. */
        private CommonDataRepository versions() {
            // Not cached, and built on cacheStore(). If this is the first thing to run in the
            // graph, it opens the chain-store database as a side effect.
            return SyncServiceFactory2.provideService(appModule, databaseModule.store, cacheStore(), appComponent.eventBus(),
                    VersionBridgeFactory.proxyVersionBridge(serviceModule, VersionServiceFactory.proxyVersionService(serviceModule, appComponent.retrofit())));
        }

        /** The config from the cloud, asked for with the common data versions held. */
        private ConfigRepository configRepository(CommonDataRepository versions) {
            // Takes versions as a parameter instead of calling versions() itself. This lets
            // inject(SyncReceiver) pass its single shared instance, while enumConfig() passes a
            // fresh one.
            return ConfigLinkFactory.provideConfigLink(serviceModule, ConfigServiceFactory2.provideConfigService(serviceModule, appComponent.retrofit()),
                    versions, LoggerFactory.provideLogger(appModule));
        }

        /**
         * Fills the permission list's loader: the signed-in user's permissions, kept in the shop's
         * store and fetched from the server.
         */
        @Override
        public void addObserver(PermissionListPresenter permissionListPresenter) {
            // The API, repository and loader are all built anew on each call. Every permission
            // list presenter therefore gets its own repository over the shared shop store, event
            // bus and Gson.
            PermissionApi api = PermissionApiProvider.provide(PermissionServiceFactory.proxyPermissionService(serviceModule, appComponent.retrofit()));
            PermissionRepository repository = new PermissionRepository(databaseModule.store, appComponent.eventBus(), appComponent.gson(), api);
            permissionListPresenter.getPermissionListTask = StringListLoaderFactory.create(repository, appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /** Fills the connect screen's tasks: the host connection, the logout, the session monitor and the host event monitor. */
        @Override
        public void injectConnectHostView(ConnectHostPresenter connectHostPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // slaveConnectionTask() is not cached. The connect screen's connection task is
            // therefore a different object from the two connection tasks built inside its logout
            // task, although all of them are given the app graph's host connection.
            login.TaskFieldSetter.setSlaveTask(connectHostPresenter, slaveConnectionTask());
            // The logout task is built once and given both to the presenter and to the session
            // monitor. The logout the monitor triggers is the same object the presenter holds.
            com.ixtefen.android.ocha.domain.interactor.login.LogoutTask logoutTask = logoutTask();
            login.TaskFieldSetter.setLogoutTask(connectHostPresenter, logoutTask);
            login.TaskFieldSetter.setSessionData(connectHostPresenter,
                    new com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor(logoutTask, eventBus, executor, scheduler));
            connectHostPresenter.reInjectMonitorTask = new SlaveEventMonitorTask(eventBus, executor, scheduler);
        }

        /** The shop's staff (kept in the shop's store, synced from the cloud), one store per session. */
        private app.staff.StaffRepository staffRepository() {
            // Shared by the three host login tasks built in every slaveConnectionTask() call and
            // by the host setup screen's staff sync. All of them read and update one staff store.
            if (staffRepository == null) {
                staffRepository = new app.staff.StaffRepository(databaseModule.store, appComponent.eventBus(),
                        com.ixtefen.android.ocha.framework.di.modules.StaffRepositoryFactory.provideStaffRepository(serviceModule,
                                com.ixtefen.android.ocha.framework.di.modules.StaffServiceFactory.provideStaffService(serviceModule, appComponent.retrofit())));
            }
            return staffRepository;
        }

        /** The waiter's handler of the host's pushes (carts and orders changed, logout, block), one per session. */
        private presenter.Startable hostPushHandler() {
            // Needs cartRepository() and orderRepository(). A first call, which comes from
            // hostInfoRepository() or slaveConnectionTask(), therefore also builds the bill and
            // order stores if they are still null.
            if (hostPushHandler == null) {
                hostPushHandler = com.ixtefen.android.ocha.framework.di.modules.ReportManagerFactory.provideReportManager(serviceModule,
                        cartRepository(), orderRepository(), appComponent.eventBus(), appComponent.gson());
            }
            return hostPushHandler;
        }

        /** The waiter's outstanding local changes, sent to the host it joins. */
        private state.StateProvider stateProvider() {
            // Not cached. It combines the database module's master and slave storages with the
            // shop store and the app graph's host connection. Each syncWithHost() call builds a
            // new one.
            return app.converter.ProvideStateProviderFactory.provide(appModule, app.converter.MasterStorageFactory.provideMasterStorage(databaseModule),
                    app.converter.SlaveStorageFactory.provideSlaveStorage(databaseModule), databaseModule.store, appComponent.hostConnection());
        }

        /**
         * The waiter's connection to the host: connects, logs in (automatically, with the staff's
         * password or as the owner), takes the host's pushes and syncs the carts and orders.
         */
        private com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask slaveConnectionTask() {
            // Every call builds a new connection task and three new login tasks. hostLogins is
            // created once per call and shared by the automatic, password and owner logins, so the
            // three see the same saved host login. The staff store and push handler are the
            // session's cached ones.
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            presenter.HostConnection host = appComponent.hostConnection();
            presenter.LoginStore hostLogins = new app.cart.slave.LoginTokenCache(appComponent.gCache(), appComponent.gson());
            return new com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask(host,
                    new com.ixtefen.android.ocha.domain.interactor.slave.task.HostLoginTask(hostLogins,
                            appModule.provideStaffLoginDataStore(appComponent.gCache(), appComponent.gson()), staffRepository(), host, executor, scheduler),
                    new com.ixtefen.android.ocha.domain.interactor.slave.task.PwdLoginToHostTask(hostLogins, staffRepository(), host, executor, scheduler),
                    new com.ixtefen.android.ocha.domain.interactor.slave.task.OwnerLoginToHostTask(staffRepository(), hostLogins, host, executor, scheduler),
                    hostPushHandler(),
                    syncWithHost(), executor, scheduler);
        }

        /** A waiter's sync of its carts and orders with the host (its outstanding local changes first when asked). */
        private com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask syncWithHost() {
            // Joins the cached waiter cart store and host order store with a fresh state provider.
            // When mode is 1, slaveCartStore() is the same object cartRepository() returns, so the
            // host sync and the bill screens work on one store.
            return new com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask(slaveCartStore(), stateProvider(), hostOrders(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /** Stops this device's host (its host info dropped) or its waiter connection. */
        private com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostInteractor stopHostInteractor() {
            // Builds its own slaveConnectionTask() for the stop task, so the connection it stops
            // is a separate task object from any a screen holds. Both are given
            // appComponent.hostConnection(). The cached host info store is shared with the
            // turn-off task.
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            return new com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostInteractor(hostInfoRepository(),
                    new com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostTask(appComponent.toggleStore(), slaveConnectionTask(), executor, scheduler),
                    executor, scheduler);
        }

        /**
         * The logout that the home, settings, loading and connect screens run: it stops this
         * device's host or its waiter connection, removes the push token, then signs out on the
         * server (a chain owner drops the chosen branch instead) and clears the token, carts, sync
         * and session.
         */
        private com.ixtefen.android.ocha.domain.interactor.login.LogoutTask logoutTask() {
            // Every call assembles a complete logout: a new token cache, a new branch repository
            // and a new login helper. It also gets a fresh slaveConnectionTask() and a
            // stopHostInteractor() that builds yet another one. Only the settings store and the
            // stores below it are the cached session ones.
            Retrofit retrofit = appComponent.retrofit();
            com.ixtefen.android.ocha.domain.interactor.login.LogoutTask task = new com.ixtefen.android.ocha.domain.interactor.login.LogoutTask(
                    new app.login.LoginTokenCache(appComponent.gCache(), appComponent.gson(), appComponent.schedulerProvider()),
                    new app.provider.chainstore.BranchListRepository(appComponent.gCache(), appComponent.gson(),
                            new app.provider.chainstore.BranchLogout(com.ixtefen.android.ocha.framework.di.modules.ChainStoreServiceFactory.proxyChainStoreService(serviceModule, retrofit))),
                    settingDataStore(), appComponent.settingsStore(),
                    com.ixtefen.android.ocha.framework.di.modules.LoginRepositoryFactory.provideLoginHelper(serviceModule,
                            com.ixtefen.android.ocha.framework.di.modules.LoginServiceFactory.provideLoginService(serviceModule, retrofit)),
                    slaveConnectionTask(), stopHostInteractor(), appComponent.hostConnection(), appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            // The push token removal is set after construction through the injector rather than
            // the constructor. Because the task is returned only after this step, callers never
            // receive a logout without it.
            com.ixtefen.android.ocha.domain.interactor.login.LogoutTaskInjector.injectSessionStore(task,
                    app.push.token.RemoveTokenTaskFactory.create(appComponent.backgroundExecutor(), appComponent.schedulerProvider(), appComponent.settingsStore()));
            return task;
        }

        /** The session's bills (one store per session), as the session's mode selects it. */
        private cart.CartRepository cartRepository() {
            // The mode is read only on the first call. With mode 1, the field holds the very
            // object slaveCartStore() returns, so cartRepository() and syncWithHost() share one
            // store. With any other value, for example 0, the app module builds the database bill
            // store with a CartService proxy from Retrofit. Changing mode afterwards does not
            // affect this graph.
            if (cartRepository == null) {
                // A waiter device (the session on a host's loaded state) keeps its bills through the host.
                cartRepository = appModule.mode == 1 ? slaveCartStore() : appModule.provideCartDataStore(databaseModule.store, appComponent.eventBus(),
                        new CartRequest(appComponent.retrofit().create(CartService.class)));
            }
            return cartRepository;
        }

        /** The waiter device's carts: kept in the waiter's database and saved through the host, one store per session. */
        private SlaveCartDataStoreImpl slaveCartStore() {
            // Built over the database module's slave storage rather than the shop store, together
            // with the app graph's host connection. This store is built even when mode is not 1 if
            // syncWithHost() runs.
            if (slaveCartStore == null) {
                slaveCartStore = new SlaveCartDataStoreImpl(SlaveStorageFactory.provideSlaveStorage(databaseModule), appComponent.eventBus(),
                        appComponent.hostConnection());
            }
            return slaveCartStore;
        }

        /** The waiter device's orders: made through the host and kept in the waiter's database, one store per session. */
        private HostOrderRepository hostOrders() {
            if (hostOrders == null) {
                // orderRepository() is cached, so its two calls here return one object. If that
                // object is a HostOrderRepository, it is reused and the host sync and the screens
                // share it. Otherwise a separate HostOrderRepository is built over slave storage
                // with a new OrderRemoteSource.
                hostOrders = orderRepository() instanceof HostOrderRepository ? (HostOrderRepository) orderRepository() : new HostOrderRepository(SlaveStorageFactory.provideSlaveStorage(databaseModule), appComponent.eventBus(),
                        appComponent.hostConnection(), appComponent.gCache(), appComponent.gson(), databaseModule.store, orderRemoteSource());
            }
            return hostOrders;
        }

        /** The session's orders, one store per session. */
        private app.order.OrderRepository orderRepository() {
            if (orderRepository == null) {
                // The first call builds the store with the cache, Gson, the shop store, the
                // chain-store cacheStore(), slave storage, the host connection and a new
                // OrderRemoteSource. This single instance then serves checkout, printing, the host
                // push handler and the settings store.
                orderRepository = SyncServiceFactory3.provideSyncService(appModule, appComponent.gCache(), appComponent.gson(), databaseModule.store, cacheStore(),
                        appComponent.eventBus(), orderRemoteSource(), SlaveStorageFactory.provideSlaveStorage(databaseModule), appComponent.hostConnection());
            }
            return orderRepository;
        }

        private OrderRemoteSource orderRemoteSource() {
            // Not cached. Each call creates a new Retrofit proxy for OrderService and wraps it, so
            // the order store, the host order store and each export service get separate remote
            // sources.
            return new OrderRemoteSource(appComponent.retrofit().create(OrderService.class));
        }

        /** The session's payment QR codes for unpaid orders, over the cloud's order API. */
        private OrderCodeService orderCodeService() {
            // Not cached. printBill() calls this twice, giving the QR use case and the order
            // payment use case separate export services over the same cache, Gson and event bus.
            return ExportServiceFactory.provideExportService(appModule, orderRemoteSource(), appComponent.gCache(), appComponent.gson(), appComponent.eventBus());
        }

        /** The shop's settings (kept in the shop's store, fetched from the cloud), one store per session. */
        private SettingDataStoreImpl settingDataStore() {
            if (settingDataStore == null) {
                // The constructor needs orderRepository() and hostInfoRepository(), so both are
                // built first if they are still null. Neither of them calls settingDataStore(), so
                // building them never comes back to this method.
                Retrofit retrofit = appComponent.retrofit();
                settingDataStore = new SettingDataStoreImpl(ZendeVoPrefs.Companion.create(appComponent.application()), appComponent.gCache(),
                        appComponent.gson(), databaseModule.store, appComponent.eventBus(), new PrinterRegistry(retrofit.create(SettingService.class)),
                        orderRepository(), hostInfoRepository());
            }
            return settingDataStore;
        }

        /** The shop's host info (the host device and its address), one store per session. */
        private HostInfoSyncRepository hostInfoRepository() {
            if (hostInfoRepository == null) {
                // Uses a new HostInfoController over a new ShopHostInfoService proxy. The host
                // setup screen builds another controller the same way for its update task, so the
                // two do not share a controller, only Retrofit.
                hostInfoRepository = new HostInfoSyncRepository(new HostInfoController(appComponent.retrofit().create(ShopHostInfoService.class)),
                        appComponent.gCache(), appComponent.gson(), appComponent.eventBus(), appComponent.hostConnection(), hostPushHandler());
            }
            return hostInfoRepository;
        }

        /** The staging cart's pricing store (taxes and settings), one per session. */
        private tax.CartStore cartStore() {
            if (cartStore == null) {
                // Only this pricing store is cached. The TaxSettingLoader inside it is built once
                // with it, while printBill() and the surcharge screen build loaders of their own
                // over the same cached tax and settings stores.
                cartStore = new tax.CartStore(appComponent.eventBus(), new TaxSettingLoader(appComponent.backgroundExecutor(),
                        appComponent.schedulerProvider(), taxStore(), settingDataStore()));
            }
            return cartStore;
        }

        /**
         * Fills the bill list's tasks over the session's bills, settings and staging cart: the list
         * (with its print-count and update monitors), the save and the save with the cloud, opening a
         * bill into the staging cart, the open-bill setting and the kitchen printing.
         */
        @Override
        public void injectDiscountView(CartPresenter cartPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // carts is read once, so the save, the cloud save and the bill-to-staging task share
            // the cached bill store. loadCartList() reads that same store through its own call.
            cart.CartRepository carts = cartRepository();
            CartPresenterInjector.injectLoadCartsTask(cartPresenter, loadCartList());
            CartPresenterInjector.injectCreateOrUpdateCartTask(cartPresenter, new CartLoadUsecase(carts, eventBus, executor, scheduler));
            // The cloud save runs on the app graph's network executor, unlike the other tasks
            // here, which use the background executor.
            CartPresenterInjector.injectCreateOrUpdateCartWithServerTask(cartPresenter, CartListUsecaseFactory.create(carts, eventBus,
                    appComponent.networkExecutor(), scheduler));
            CartPresenterInjector.injectLoadSavedCartToStagingCartUsecase(cartPresenter, new LoadSavedCartTask(eventBus, stagingCart(), cartStore(),
                    carts, executor, scheduler));
            CartPresenterInjector.injectLoadSettingTask(cartPresenter, new LoadSettingTask2(settingDataStore(), executor, scheduler));
            // Both kitchen print tasks are set over the cached print manager and staging cart. One
            // prints from this device, the other through the host connection. Each gets its own
            // PrinterBindingsTask from printerBindings().
            CartPresenterInjector.injectPrintKitchenCartTask(cartPresenter, printKitchenCart());
            CartPresenterInjector.injectSlavePrintKitchenCartTask(cartPresenter, printKitchenCartOnHost());
        }

        /**
         * The bill printed on the cashier printer, with the payment QR code when the shop takes one;
         * each print is logged and the bill keeps its first issue time.
         */
        private app.cart6.PrintBillTask printBill() {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // pricing is one TaxSettingLoader shared by the order creation inside the payment flow
            // and by the checkout through setCheckout. Both therefore price through the same
            // loader object.
            TaxSettingLoader pricing = new TaxSettingLoader(executor, scheduler, taxStore(), settingDataStore());
            // The checkout is created first and then completed by three setter calls. It is handed
            // to the print task only after all three have run, so the print task never receives a
            // partly filled checkout.
            app.cart6.CheckoutTask checkout = app.cart6.CheckoutTaskFactory.create(executor, scheduler, members(), locationStore());
            app.cart6.CheckoutTaskInjector.setReceiptService(checkout, new app.payment2.PaymentQrUseCase(orderCodeService(), executor, scheduler));
            app.cart6.CheckoutTaskInjector.setQrService(checkout, new app.payment2.OrderPaymentUseCase(orderCodeService(),
                    new app.cart.CreateOrderWithOutSaveUsecase(eventBus, executor, scheduler, pricing, orderRepository(), members(),
                            new app.payment2.ChargeFlowTask(orderRepository(), executor, scheduler)), executor, scheduler));
            app.cart6.CheckoutTaskInjector.setCheckout(checkout, pricing);
            cart.CartRepository carts = cartRepository();
            // carts feeds both the print log use case and the first-issue-time update, so the
            // print and its bookkeeping act on the same bill store. The printer settings store
            // passed here is built fresh from the cache, Gson and event bus.
            app.cart6.PrintBillTask print = app.cart6.PrintBillTaskFactory.create(executor, scheduler, printManager(),
                    PrinterServiceFactory2.providePrinterService(appModule, appComponent.gCache(), appComponent.gson(), eventBus), checkout,
                    appComponent.fiveStringCallback(), new app.provider.PrintCartUseCase(printLogs(), carts, orderRepository(), settingDataStore(), executor, scheduler),
                    new app.cart6.UpdateFirstIssueBillTimeTask(carts, eventBus, executor, scheduler));
            // The application is set after the factory call. Returning print only afterwards
            // ensures no caller sees the task without it.
            app.cart6.PrintBillTaskInjector.setApplication(print, appComponent.application());
            return print;
        }

        /** The kitchen printers that each of the staging cart's lines prints on. */
        private PrinterBindingsTask printerBindings() {
            // Not cached. Each call builds a new PrinterDataStore with a new printer service and
            // binding; only gridState() is the shared menu state.
            return new PrinterBindingsTask(gridState(), new PrinterDataStore(appComponent.gCache(), databaseModule.store,
                    PrinterBindingFactory.providePrinterBinding(serviceModule, PrinterServiceFactory.providePrinterService(serviceModule, appComponent.retrofit()))),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /** The kitchen tickets of a saved bill, printed by this device. */
        private PrintKitchenCartTask printKitchenCart() {
            // The local kitchen print takes the cached print manager, staging cart, order and
            // settings stores, a new printer bindings task and the app graph's callback. The
            // application is injected before the task is returned.
            PrintKitchenCartTask task = PrintKitchenCartTaskFactory.create(printManager(), stagingCart(), orderRepository(), settingDataStore(),
                    printerBindings(), appComponent.backgroundExecutor(), appComponent.schedulerProvider(), appComponent.fiveStringCallback());
            PrintKitchenCartTaskInjector.injectApplication(task, appComponent.application());
            return task;
        }

        /** The kitchen tickets of a saved bill, printed by a waiter device through its host. */
        private KitchenPrintingUseCase printKitchenCartOnHost() {
            // Takes the same inputs as printKitchenCart() except the callback, plus the app
            // graph's host connection. No application is injected into this task.
            return new KitchenPrintingUseCase(printManager(), appComponent.hostConnection(), stagingCart(), orderRepository(), settingDataStore(),
                    printerBindings(), appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /** The shop's taxes, one store per session. */
        private TaxDataStoreImpl taxStore() {
            if (taxStore == null) {
                // The factory's result is cast to TaxDataStoreImpl, so it has to be that class;
                // any other class would fail here with ClassCastException on the first call. The
                // cached store is shared by the data version sync and every TaxSettingLoader.
                taxStore = (TaxDataStoreImpl) ProvideTaxRepositoryFactory.provide(appModule, databaseModule.store, appComponent.eventBus(),
                        TaxBindingFactory.provideTaxBinding(serviceModule, com.ixtefen.android.ocha.framework.di.modules.TaxServiceFactory.provideTaxService(serviceModule, appComponent.retrofit())));
            }
            return taxStore;
        }

        /** The shop's discounts, one store per session. */
        private ItemListSource discounts() {
            if (discounts == null) {
                // The first call creates the discount service and binding from Retrofit. The
                // cached result goes to the data version sync, the staging menu load and the item
                // screen's discount load.
                discounts = ProvideItemListSourceFactory.provide(appModule, databaseModule.store, appComponent.eventBus(),
                        DiscountBindingFactory.provideDiscountBinding(serviceModule, DiscountServiceFactory.provideDiscountService(serviceModule, appComponent.retrofit())));
            }
            return discounts;
        }

        /** The shop's surcharges, one store per session. */
        private CartListSource extraFees() {
            if (extraFees == null) {
                // The extra fee API is created on the first call only. The data version sync and
                // the staging menu load both hold this same store.
                extraFees = ProvideCartListSourceFactory.provide(appModule, databaseModule.store, appComponent.eventBus(),
                        ExtraFeeApiFactory.provideExtraFeeApi(ExtraFeeServiceFactory.provideExtraFeeService(serviceModule, appComponent.retrofit())));
            }
            return extraFees;
        }

        /** The menu's grid pages, one store per session. */
        private TaxDataSource gridPages() {
            if (gridPages == null) {
                // The grid pages store is created once and shared by the data version sync and the
                // staging menu load.
                gridPages = ServiceFactory.provideService(appModule, databaseModule.store, appComponent.eventBus(),
                        GridRepositoryFactory.provideGridRepository(serviceModule, GridServiceFactory.provideGridService(serviceModule, appComponent.retrofit())));
            }
            return gridPages;
        }

        /** The shop's ingredients and their stocks, one store per session. */
        private app.repository4.ItemRepository inventory() {
            if (inventory == null) {
                // The inventory store also backs the stock check inside addItemWithStockCheck(),
                // so that check reads the same instance the data version sync and the menu load
                // receive.
                inventory = StoreServiceFactory.provideService(appModule, databaseModule.store, appComponent.eventBus(),
                        InventoryRepositoryFactory.provideInventoryRepository(serviceModule, InventoryServiceFactory.provideInventoryService(serviceModule, appComponent.retrofit())));
            }
            return inventory;
        }

        /** The print logs of carts and orders, one store per session. */
        private PrintLogRepository printLogs() {
            if (printLogs == null) {
                // printLogs is shared by the data version sync, the print log sync, the bill list
                // and the bill print's log use case.
                printLogs = TransactionServiceFactory.provideTransactionService(appModule, databaseModule.store, appComponent.eventBus(),
                        PrintLogBridgeFactory.proxyPrintLogBridge(serviceModule, PrintLogServiceFactory.providePrintLogService(serviceModule, appComponent.retrofit())));
            }
            return printLogs;
        }

        /** The staging cart that the menu, the cart and the bill screens share, one per session. */
        private StagingCart stagingCart() {
            if (stagingCart == null) {
                // The one staging cart of the session. The cart, menu, table and bill tasks
                // receive this object, which is how a change made on one screen shows on the next.
                stagingCart = CartItemModelFactory.provideCartItemModel(serviceModule);
            }
            return stagingCart;
        }

        /** The shop's menu as the menu screens show it (pages, items, discounts, surcharges), one per session. */
        private GridState gridState() {
            if (gridState == null) {
                // The shared menu state. The staging menu load fills it, and the printer bindings,
                // add-item action, checkout, merge and item edit tasks read it.
                gridState = CoreFactory.provideCore(serviceModule);
            }
            return gridState;
        }

        /** Loads the shop's menu into the session's menu state (the home screen runs it); one per session. */
        private LoadStagingMenuTask loadStagingMenuTask() {
            if (loadStagingMenuTask == null) {
                // Cached even though it is a task, so repeated home screen injections reuse one
                // loader. It reads the cached grid pages, items, inventory, discounts and
                // surcharges and loads them into gridState().
                loadStagingMenuTask = new LoadStagingMenuTask(gridState(), appComponent.eventBus(), gridPages(), items(),
                        inventory(), discounts(), extraFees(), appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            }
            return loadStagingMenuTask;
        }

        /** The shop's areas and tables, one store per session. */
        private TableRepository tables() {
            if (tables == null) {
                // The cached tables store is read by the data version sync, the table screens'
                // area and table loaders, the merge screen and the cart screen's table lookup.
                tables = new TableRepository(databaseModule.store, appComponent.eventBus(),
                        TableDataSourceFactory.newSource(TableServiceFactory.provideTableService(serviceModule, appComponent.retrofit())));
            }
            return tables;
        }

        /** The bill list over the session's bills, with its print-count and update monitors. */
        private app.cart.LoadCartListTask loadCartList() {
            // Not cached. Each call makes new print-count and update monitors over the cached bill
            // store, so the bill list, the table screens and the merge screen each watch bills
            // with monitors of their own.
            cart.CartRepository carts = cartRepository();
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            return CartPresenterFactory.create(carts, printLogs(), new MonitorCartPrintCountTask(carts, eventBus, executor, scheduler),
                    new MonitorCartUpdateTask(carts, eventBus, executor, scheduler), settingDataStore(), executor, scheduler);
        }

        /** Adds an item to the staging cart after its stock check. */
        private app.cart.AddItemWithStockCheckTask addItemWithStockCheck() {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // Each call creates a new add action and a new stock check. They work over the shared
            // staging cart, pricing store, menu state and inventory, so the item screen and the
            // menu tabs each hold their own chain.
            return app.cart.CartFactory.create(
                    new app.cart.AddItemCartAction(eventBus, stagingCart(), cartStore(), gridState(), executor, scheduler),
                    new stock.CheckStockStatusTask(inventory(), executor, scheduler), settingDataStore(), executor, scheduler);
        }

        /** The shop's items, one store per session. */
        private app.delivery.order.DeliveryOrderRepository items() {
            if (items == null) {
                // The items store feeds the staging menu load and the item screen's cart factory.
                items = appModule.provideDeliveryOrderRepository(databaseModule.store, appComponent.eventBus(),
                        ItemBindingFactory.provideItemBinding(serviceModule, ItemServiceFactory.provideItemService(serviceModule, appComponent.retrofit())));
            }
            return items;
        }

        /** The cash drawer's sessions and flows, one store per session. */
        private ItemRepository cashDrawerSessions() {
            if (cashDrawerSessions == null) {
                // Unlike the other cached stores, this one also takes the cache and the background
                // executor. It backs the sync receiver's cash monitor and manager and the menu
                // tabs' cash drawer tasks.
                cashDrawerSessions = ReceiptServiceFactory.provideService(appModule, databaseModule.store, appComponent.gCache(), appComponent.eventBus(),
                        CashDrawerBridgeFactory.proxyCashDrawerBridge(serviceModule, CashDrawerServiceFactory.proxyCashDrawerService(serviceModule, appComponent.retrofit())),
                        appComponent.backgroundExecutor());
            }
            return cashDrawerSessions;
        }

        /** The items' modifier sets and options, one store per session. */
        private CartRepository itemModifiers() {
            if (itemModifiers == null) {
                // This is the store that inject(SyncReceiver) keeps in its modifiers local. The
                // item screen wraps it in a new ModifierManager.
                itemModifiers = TaxServiceFactory.provideService(appModule, databaseModule.store, appComponent.eventBus(),
                        ItemModifierBridgeFactory.proxyItemModifierBridge(serviceModule, ItemModifierServiceFactory.proxyItemModifierService(serviceModule, appComponent.retrofit())));
            }
            return itemModifiers;
        }

        /** The shop's item categories, one store per session. */
        private ItemSource categories() {
            if (categories == null) {
                // The categories store is passed to the data version sync and to the menu screen's
                // CartLoader.
                categories = appModule.provideItemSource(databaseModule.store, appComponent.eventBus(),
                        CategoryBridgeFactory.proxyCategoryBridge(serviceModule, CategoryServiceFactory.provideCategoryService(serviceModule, appComponent.retrofit())));
            }
            return categories;
        }

        /** The user's app setting (keep the screen on), one store per session. */
        private AppSettingDataStoreImpl appSettingDataStore() {
            if (appSettingDataStore == null) {
                // Shared by the settings screen's load and update tasks and the home screen's load
                // task, so a value written through the update task is read back from the same
                // instance.
                appSettingDataStore = new AppSettingDataStoreImpl(appComponent.gCache(), appComponent.gson(),
                        databaseModule.store, appComponent.eventBus());
            }
            return appSettingDataStore;
        }

        @Override
        public void injectSyncView(SettingPresenter settingPresenter) {
            // The load and update tasks wrap the one cached app setting store; each injection
            // builds new task objects around it.
            settingPresenter.mLoadSettingTask = new LoadSettingTask(appSettingDataStore(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            settingPresenter.mUpdateSettingTask = new UpdateSettingTask(appSettingDataStore(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /** The host info screen reads the host that this device's host connection is joined to. */
        @Override
        public void injectShiftView(NetworkCheckPresenter networkCheckPresenter) {
            // Each injection gets a new task. The host it reports comes from the app graph's host
            // connection, not from the session's host info store.
            networkCheckPresenter.checkSettingTask = new CurrentHostInfoTask(appComponent.hostConnection(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /**
         * The kitchen printer screen's tasks: the printers kept on this device and at the cloud
         * (the shop's database, the cache and the printer API), and the session's print manager
         * that connects to them.
         */
        @Override
        public void inject(KitchenPrinterPresenter kitchenPrinterPresenter) {
            // printers is one PrinterDataStore shared by the navigator, router and callback. The
            // action and listener below use the cached printManager() instead.
            PrintingService printers = new PrinterDataStore(appComponent.gCache(), databaseModule.store,
                    PrinterBindingFactory.providePrinterBinding(serviceModule, PrinterServiceFactory.providePrinterService(serviceModule, appComponent.retrofit())));
            KitchenPrinterInjector.injectNavigator(kitchenPrinterPresenter, new PrinterNavigator(printers, appComponent.application(), appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            KitchenPrinterInjector.injectRouter(kitchenPrinterPresenter, new PrinterRouter(printers, appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            KitchenPrinterInjector.injectCallback(kitchenPrinterPresenter, new PrinterCallback(printers, appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            // Both printer connection tasks take the same cached print manager that the cashier
            // screen and the print tasks use.
            KitchenPrinterInjector.injectPrinterAction(kitchenPrinterPresenter, new PrinterAction(printManager(), appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            KitchenPrinterInjector.injectListener(kitchenPrinterPresenter, new PrinterListener(printManager(), appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
        }

        @Override
        public void injectKitchenPrinterView(KitchenPrinterPresenter kitchenPrinterPresenter) {
            // Forwards, so both entry points fill a kitchen printer presenter with the same five
            // tasks.
            inject(kitchenPrinterPresenter);
        }

        /** The session's print manager, which holds the printer connections. */
        private printing.PrintingService printManager() {
            if (printManager == null) {
                // Created from the application on the first call. The kitchen, cashier and bill
                // printing tasks, the kitchen print retries and both printer screens share this
                // one print manager.
                printManager = ApplicationDbFactory.provideApplicationDb(serviceModule, appComponent.application());
            }
            return printManager;
        }

        /** The cashier printer screen's tasks: the printer kept in the store settings, and the session's print manager. */
        @Override
        public void inject(CashierPrinterPresenter cashierPrinterPresenter) {
            // settings is built once here. The load, update and disconnect tasks read it, while
            // the listener, driver and disconnect tasks take the cached print manager; the
            // disconnect task takes both.
            StoreSettingRepository settings = PrinterServiceFactory2.providePrinterService(appModule, appComponent.gCache(), appComponent.gson(), appComponent.eventBus());
            CashierPrinterInjector.setPrinterSettings(cashierPrinterPresenter, new CashierPrinterTask(settings, appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            CashierPrinterInjector.setPrinterCallback(cashierPrinterPresenter, new UpdateCashierPrinterTask(settings, appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            CashierPrinterInjector.setConnectionListener(cashierPrinterPresenter, new PrinterListener(printManager(), appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            CashierPrinterInjector.setPrinterDriver(cashierPrinterPresenter, new PrinterAction(printManager(), appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
            CashierPrinterInjector.setPrinterMode(cashierPrinterPresenter, new DisconnectPrinterTask(printManager(), settings, appComponent.backgroundExecutor(), appComponent.schedulerProvider()));
        }

        @Override
        public void injectCashierPrinterView(CashierPrinterPresenter cashierPrinterPresenter) {
            // Forwards, so both entry points fill the cashier printer presenter the same way.
            inject(cashierPrinterPresenter);
        }

        /**
         * The printer settings screen reads the host this device is joined to, the cashier printer
         * kept in the store settings and the kitchen printers.
         */
        @Override
        public void injectReceiptView(PrinterSettingsPresenter printerSettingsPresenter) {
            // Each call builds its own store settings and printer data store; only the three tasks
            // assigned here use them.
            StoreSettingRepository storeSettings = PrinterServiceFactory2.providePrinterService(appModule, appComponent.gCache(), appComponent.gson(), appComponent.eventBus());
            PrintingService printers = new PrinterDataStore(appComponent.gCache(), databaseModule.store,
                    PrinterBindingFactory.providePrinterBinding(serviceModule, PrinterServiceFactory.providePrinterService(serviceModule, appComponent.retrofit())));
            printerSettingsPresenter.mCheckHostTask = new CurrentHostInfoTask(appComponent.hostConnection(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            printerSettingsPresenter.mLoadCashierPrinterTask = new CashierPrinterTask(storeSettings, appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            printerSettingsPresenter.mLoadKitchenPrintersTask = new KitchenPrintersTask(printers, appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /**
         * Fills the host setup screen's tasks: the login monitor, the host connection, this
         * device's host setup, the staff sync, the logout, the host's turn-off and switch.
         */
        @Override
        public void injectHostSettingView(HostSettingPresenter hostSettingPresenter) {
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // The login token monitor takes only the event bus, executor and scheduler; the other
            // tasks below use the cached stores.
            hostSettingPresenter.monitoringTask = new GetLoginTokenUseCase(appComponent.eventBus(), executor, scheduler);
            // A fresh slaveConnectionTask(), distinct from the connection tasks inside the logout
            // and the stop interactor assigned later in this method.
            hostSettingPresenter.mConnectHostTask = slaveConnectionTask();
            // Preparing the host combines the cached bill and order stores, a master database init
            // over the application, and a host setup that takes the app graph's toggle store and a
            // shop host info update with its own new controller.
            hostSettingPresenter.mPrepareHostTask = new com.ixtefen.android.ocha.domain.interactor.slave.task.StartHostAndInitDbTask(cartRepository(),
                    orderRepository(), new master.InitMasterDBTask(appComponent.application()),
                    new com.ixtefen.android.ocha.domain.interactor.slave.task.HostSetupTask(appComponent.toggleStore(),
                            new hostupdate.UpdateShopHostInfoTask(new HostInfoController(appComponent.retrofit().create(ShopHostInfoService.class)), executor, scheduler),
                            executor, scheduler),
                    executor, scheduler);
            hostSettingPresenter.mSyncStaffInfoTask = new app.login2.SyncStaffInfoTask(staffRepository(), executor, scheduler);
            hostSettingPresenter.mLogoutTask = logoutTask();
            // The turn-off task and the stop interactor below share the cached host info store.
            hostSettingPresenter.turnOffHostTask = new host.TurnOffHostTask(hostInfoRepository(), executor, scheduler);
            hostSettingPresenter.disconnectAndTurnOffHostSettingTask = stopHostInteractor();
        }

        /**
         * Fills the home screen's monitors (sign-in token, host connection status, host info), the
         * user's app setting, the enum config update, the version check, the push token upload, the
         * staging menu's load, the shop settings, the host event and session monitors, the host
         * recovery and the logout.
         */
        @Override
        public void inject(HomePagePresenter homePagePresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // Each setter is paired with the task passed to it. For example, setPrinterQueue
            // receives the enum config update, setSettingsStore the version check and
            // setSessionStore the staging menu load, so go by the argument.
            FieldInjector.setEventBus(homePagePresenter, new GetLoginTokenUseCase(eventBus, executor, scheduler));
            FieldInjector.setSlaveTaskHandler(homePagePresenter, new HostConnectionStatusTask(appComponent.hostConnection(), executor, scheduler));
            FieldInjector.setSlaveTaskRunner(homePagePresenter, new HostInfoMonitorTask(eventBus, executor, scheduler));
            FieldInjector.setSyncState(homePagePresenter, new LoadSettingTask(appSettingDataStore(), executor, scheduler));
            FieldInjector.setPrinterQueue(homePagePresenter, new UpdateEnumConfigDataTask(enumConfig(), executor, scheduler));
            FieldInjector.setCookieJar(homePagePresenter, appComponent.cookieJar());
            // The version check's client comes from appModule.provideServiceClient over a new
            // version check repository and service. Nothing in this chain is cached.
            FieldInjector.setSettingsStore(homePagePresenter, new VersionCheckTask(appModule.provideServiceClient(appComponent.gCache(), appComponent.gson(),
                    VersionCheckRepositoryFactory.provideVersionCheckRepository(serviceModule,
                            VersionCheckServiceFactory.proxyVersionCheckService(serviceModule, appComponent.retrofit()))), executor, scheduler));
            // loadStagingMenuTask() is cached, so every home screen injection in this graph gets
            // the same loader.
            FieldInjector.setSessionStore(homePagePresenter, loadStagingMenuTask());
            FieldInjector.setDataSource(homePagePresenter, new LoadSettingTask2(settingDataStore(), executor, scheduler));
            homePagePresenter.reInjectMonitorTask = new SlaveEventMonitorTask(eventBus, executor, scheduler);
            // As on the connect screen, one logout task goes to both the presenter and the session
            // monitor.
            com.ixtefen.android.ocha.domain.interactor.login.LogoutTask logoutTask = logoutTask();
            FieldInjector.setLogoutTask(homePagePresenter, logoutTask);
            homePagePresenter.sessionMonitoringTask = new com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor(logoutTask, eventBus, executor, scheduler);
            // The recovery task holds the toggle store, the cached host info store and a new
            // connection task of its own.
            FieldInjector.setSlaveTaskExecutor(homePagePresenter, new com.ixtefen.android.ocha.domain.interactor.slave.task.DebugRecoverTask(appComponent.toggleStore(),
                    hostInfoRepository(), slaveConnectionTask(), executor, scheduler));
            // The push token upload reads the app graph's settings store, the same one
            // logoutTask() passes to its token removal.
            FieldInjector.setDeviceManager(homePagePresenter, UploadTokenTaskFactory.create(executor, scheduler, appComponent.settingsStore()));
        }

        @Override
        public void injectHomePresenter(HomePagePresenter homePagePresenter) {
            // Forwards to inject, so the home screen is filled the same way from either entry.
            inject(homePagePresenter);
        }

        /**
         * Fills the settings screen's logout task.
         */
        @Override
        public void injectSettingView(settings.SettingPresenter settingPresenter) {
            // Each settings screen injection builds a complete new logout, including its own
            // connection and stop tasks.
            settingPresenter.mLogoutTask = logoutTask();
        }

        /**
         * Fills the discount list's tasks (LoadCartItemsAction, RemoveDiscountCartAction) once the
         * session graph holds the staging cart's store (tax.CartStore on the tax store); until then
         * the presenter keeps none.
         */
        @Override
        public void injectCartDialogView(CartDiscountPresenter cartDiscountPresenter) {
            // Loading and removing discounts both act on the shared staging cart; the removal also
            // takes cartStore().
            cartDiscountPresenter.mLoadCartDiscountTask = new app.cart.LoadCartItemsAction(appComponent.eventBus(), appComponent.backgroundExecutor(),
                    appComponent.schedulerProvider(), stagingCart());
            cartDiscountPresenter.mRemoveDiscountFromCartUsecase = new app.cart.RemoveDiscountCartAction(appComponent.eventBus(), stagingCart(), cartStore(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
        }

        /**
         * Fills the surcharge list's tasks (LoadCartItemsUsecase, ExtraFeeToggleTask) once the
         * session graph holds the staging cart's store; until then the presenter keeps none.
         */
        @Override
        public void injectCartSummaryView(ExtraFeePresenter extraFeePresenter) {
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // The applied surcharge loader combines a fresh TaxSettingLoader with a watch over the
            // staging cart. The toggle acts on the same staging cart and pricing store.
            extraFeePresenter.mLoadExtraFeeAppliedTask = app.cart.CartLoadTaskFactory.create(appComponent.eventBus(), executor, scheduler,
                    new TaxSettingLoader(executor, scheduler, taxStore(), settingDataStore()),
                    new app.cart.CartItemWatchUsecase(appComponent.eventBus(), stagingCart(), cartStore(), executor, scheduler));
            extraFeePresenter.mRemoveExtraFeeFromCartUsecase = new app.cart.ExtraFeeToggleTask(appComponent.eventBus(), stagingCart(), cartStore(),
                    executor, scheduler);
        }

        /**
         * Fills the menu screen's staging cart watch, menu loader (CartLoader over app.repo.ItemSource)
         * and new-cart task once the session graph holds the staging cart's store (tax.CartStore on the
         * tax store and the shop settings store); until then the presenter keeps none.
         */
        @Override
        public void injectMenuView(app.cart.presenter.StagingCartPresenter stagingCartPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // setPaymentInfo gets the staging cart watch, setTaxInfo the menu loader and
            // setItemInfo the clear task; go by each argument rather than the setter name.
            app.cart.presenter.OrderFormBinder.setPaymentInfo(stagingCartPresenter,
                    new app.cart.CartItemWatchUsecase(eventBus, stagingCart(), cartStore(), executor, scheduler));
            app.cart.presenter.OrderFormBinder.setTaxInfo(stagingCartPresenter,
                    new app.cart3.CartLoader(stagingCart(), gridState(), eventBus, categories(), settingDataStore(), executor, scheduler));
            app.cart.presenter.OrderFormBinder.setItemInfo(stagingCartPresenter,
                    new app.cart.staging.ClearStagingCartTask(eventBus, stagingCart(), executor, scheduler));
        }

        /**
         * Fills the menu tabs' add-to-cart tasks (item with stock check, discount, surcharge, cash
         * drawer session) once the session graph holds the staging cart's store; until then the
         * presenter keeps none.
         */
        @Override
        public void injectPaymentView(cart.itemedit.CartItemPresenter cartItemPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // The menu tabs get their own addItemWithStockCheck() chain. The discount and
            // surcharge actions share the staging cart and pricing store with it.
            cartItemPresenter.mAddItemToCartUsecase = addItemWithStockCheck();
            cartItemPresenter.mAddDiscountToCartUsecase = new app.cart.DiscountCartAction(eventBus, stagingCart(), cartStore(), executor, scheduler);
            cartItemPresenter.mAddExtraFeeToCartUsecase = new app.cart.ModifierCartAction(eventBus, stagingCart(), cartStore(), executor, scheduler);
            cartItemPresenter.updateItemUsecase = new app.cart.CartItemWatchUsecase(eventBus, stagingCart(), cartStore(), executor, scheduler);
            // Both cash drawer tasks wrap the cached session store. The manager also takes the
            // settings store and takes no scheduler.
            cartItemPresenter.mCashDrawerManagement = new cashdrawer.CashDrawerManager(cashDrawerSessions(), settingDataStore(), executor);
            cartItemPresenter.mStartCashDrawerSessionTask = new session.SessionDelegate(cashDrawerSessions(), executor, scheduler);
        }

        @Override
        public void register(cart.itemedit.CartItemPresenter cartItemPresenter) {
            // Forwards, so register and injectPaymentView fill the presenter identically.
            injectPaymentView(cartItemPresenter);
        }

        /** Fills the item screen's add, edit, remove and load tasks once the staging cart's store is in the graph. */
        @Override
        public void injectCartItemView(app.cart4.CartItemPresenter cartItemPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // The add, edit and remove tasks are each new objects, but all three act on the one
            // staging cart and pricing store.
            cartItemPresenter.mAddItemToCartUseCase = addItemWithStockCheck();
            cartItemPresenter.mEditCartItemUseCase = new app.cart.CartItemActionUsecase(eventBus, stagingCart(), cartStore(), executor, scheduler);
            cartItemPresenter.mRemoveCartItemUsecase = new app.cart.RemoveItemCartAction(eventBus, stagingCart(), cartStore(), executor, scheduler);
            // Loading an item for editing joins a cart factory with a discount load. The cart
            // factory works over the staging cart, items, a new ModifierManager and the menu
            // state; the discount load works over the cached discounts.
            cartItemPresenter.mLoadItemTask = new app.cart.LoadCartWithDiscountTask(
                    app.cart.CartFactoryProvider.create(stagingCart(), items(), new modifier.ModifierManager(itemModifiers(), executor), gridState(),
                            executor, scheduler),
                    new discount.LoadCartDiscountTask(discounts(), executor, scheduler), executor, scheduler);
        }

        /**
         * Fill the table screens' presenters (areas and tables, tables without areas, a table's
         * bills) through their injectors once the session graph holds the staging cart's and the
         * bills' stores; until then the presenters keep none.
         */
        @Override
        public void injectTableDetailView(AreaTablesPresenter areaTablesPresenter) {
            // Forwards to the shared TablePresenter injection that OrderPack also uses.
            injectTablePresenter(areaTablesPresenter);
        }

        /** The tasks of TablePresenter, which the area tables screen and a table's bills screen share. */
        private void injectTablePresenter(com.ixtefen.android.ocha.ochamobile.view.tables.TablePresenter<?> areaTablesPresenter) {
            // Tasks are set through TableFieldInjector on the TablePresenter type, which is why
            // AreaTablesPresenter and OrderPack can both be filled by this one method.
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            cart.CartRepository carts = cartRepository();
            // Areas come through a new AreaManager over the cached tables store, and tables
            // through a product loader on the same store.
            TableFieldInjector.injectLoadTableAreaTask(areaTablesPresenter, new app.cart.staging.LoadEnabledAreasTask(new app.repository3.AreaManager(tables()),
                    executor, scheduler));
            TableFieldInjector.injectLoadTableTask(areaTablesPresenter, app.cart.staging.ProductLoaderFactory.create(tables(), executor, scheduler));
            // loadCartList() gives this screen bill list monitors of its own.
            TableFieldInjector.injectLoadCartsTask(areaTablesPresenter, loadCartList());
            TableFieldInjector.injectLoadStagingCartUsecase(areaTablesPresenter, new app.cart.CartItemWatchUsecase(eventBus, stagingCart(), cartStore(), executor, scheduler));
            TableFieldInjector.injectCompareCartTask(areaTablesPresenter, app.cart.CartChangeCheckerFactory.create(executor, scheduler, stagingCart(), carts));
            TableFieldInjector.injectEmptyCartTask(areaTablesPresenter, new app.cart.staging.DineInCartTask(eventBus, stagingCart(), cartStore(), executor, scheduler));
            TableFieldInjector.injectLoadSavedCartToStagingCartUsecase(areaTablesPresenter, new LoadSavedCartTask(eventBus, stagingCart(), cartStore(),
                    carts, executor, scheduler));
            TableFieldInjector.injectUpdateTableDataTask(areaTablesPresenter, new app.cart.StagingCartUsecase(stagingCart(), eventBus, executor, scheduler));
            // checkoutTask() is not cached, so the commit here is a new object over the cached
            // staging cart, bills, pricing store and menu state.
            TableFieldInjector.injectCommitStagingCartTask(areaTablesPresenter, checkoutTask());
            TableFieldInjector.injectCreateOrUpdateCartWithServerTask(areaTablesPresenter, CartListUsecaseFactory.create(carts, eventBus, appComponent.networkExecutor(), scheduler));
            TableFieldInjector.injectPrintKitchenCartTask(areaTablesPresenter, printKitchenCart());
            TableFieldInjector.injectSlavePrintKitchenCartTask(areaTablesPresenter, printKitchenCartOnHost());
            TableFieldInjector.injectKitchenFailedPrintingRetryTask(areaTablesPresenter, kitchenRetryTask());
            TableFieldInjector.injectPrintBillTask(areaTablesPresenter, printBill());
            TableFieldInjector.injectSyncWithHostTask(areaTablesPresenter, syncWithHost());
        }

        @Override
        public void injectTableMapView(NoAreaTablesPresenter noAreaTablesPresenter) {
            // A smaller set than injectTablePresenter sets: the settings load, the bill list, the
            // staging cart watch, the change check and the bill load, all over the same cached
            // stores.
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            cart.CartRepository carts = cartRepository();
            NoAreaTablesPresenterInjector.setLoadSettingTask2(noAreaTablesPresenter, new LoadSettingTask2(settingDataStore(), executor, scheduler));
            NoAreaTablesPresenterInjector.setLoadCartListTask(noAreaTablesPresenter, loadCartList());
            NoAreaTablesPresenterInjector.setCartItemWatchUsecase(noAreaTablesPresenter, new app.cart.CartItemWatchUsecase(eventBus, stagingCart(), cartStore(),
                    executor, scheduler));
            NoAreaTablesPresenterInjector.setCartChangeChecker(noAreaTablesPresenter, app.cart.CartChangeCheckerFactory.create(executor, scheduler, stagingCart(), carts));
            NoAreaTablesPresenterInjector.setLoadSavedCartTask(noAreaTablesPresenter, new LoadSavedCartTask(eventBus, stagingCart(), cartStore(), carts,
                    executor, scheduler));
        }

        @Override
        public void injectTableSelectView(OrderPack orderPack) {
            // Runs the shared TablePresenter injection first, then adds the two OrderPack-only
            // tasks: the table's carts load and the settings load.
            injectTablePresenter(orderPack);
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            OrderPackInjector.setLoadTableCartsUsecase(orderPack, new app.cart.LoadTableCartsUsecase(cartRepository(), stagingCart(), executor, scheduler));
            OrderPackInjector.setLoadSettingTask2(orderPack, new LoadSettingTask2(settingDataStore(), executor, scheduler));
        }

        /**
         * Fills the bill-merge screen's presenter over the session's stores: the areas, an area's
         * tables, the saved bills but the staging one, the open-bill setting, the merge of the
         * staging cart into the chosen bill, then the merged bill back into the staging cart and
         * both bills to the cloud.
         */
        @Override
        public void injectTableView(com.ixtefen.android.ocha.ochamobile.view.tables.CartItemView cartItemView) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            cart.CartRepository carts = cartRepository();
            // carts is read once and shared by the bill load, the cloud save on the network
            // executor and the merge task.
            CartItemViewInjector.setLoadSavedCartTask(cartItemView, new LoadSavedCartTask(eventBus, stagingCart(), cartStore(), carts, executor, scheduler));
            CartItemViewInjector.setCartListUsecase(cartItemView, CartListUsecaseFactory.create(carts, eventBus, appComponent.networkExecutor(), scheduler));
            CartItemViewInjector.setLoadEnabledAreasTask(cartItemView, new app.cart.staging.LoadEnabledAreasTask(new app.repository3.AreaManager(tables()),
                    executor, scheduler));
            CartItemViewInjector.setProductLoader(cartItemView, app.cart.staging.ProductLoaderFactory.create(tables(), executor, scheduler));
            // The bill list is wrapped in LoadCartsTask together with the staging cart.
            CartItemViewInjector.setLoadCartsTask(cartItemView, new app.cart6.LoadCartsTask(stagingCart(), loadCartList(), executor, scheduler));
            CartItemViewInjector.setLoadSettingTask2(cartItemView, new LoadSettingTask2(settingDataStore(), executor, scheduler));
            CartItemViewInjector.setMergeCartTask(cartItemView, new app.cart6.MergeCartTask(stagingCart(), carts, gridState(), cartStore(), eventBus,
                    executor, scheduler));
        }

        /**
         * Fills the bill info screen's presenter over the session's staging cart and bills: the info
         * edits, the save (with the cloud), the queue number, the kitchen tickets and their retry, the
         * bill print, the sync with the host, the delivery providers and the settings.
         */
        @Override
        public void injectCartItemView(com.ixtefen.android.ocha.ochamobile.view.cart.EditCartInfoPresenter editCartInfoPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // carts goes to the commit's own CartLoadUsecase, the commit itself and the cloud
            // save.
            cart.CartRepository carts = cartRepository();
            editCartInfoPresenter.mUpdateCartInfoTask = new app.cart.StagingCartEditTask(eventBus, stagingCart(), executor, scheduler);
            // The commit is built here instead of through checkoutTask(), with the same arguments
            // in the same order.
            editCartInfoPresenter.mCommitStagingCartTask = new app.cart.CartCheckoutTask(eventBus, executor, scheduler, stagingCart(),
                    new CartLoadUsecase(carts, eventBus, executor, scheduler), carts, cartStore(), gridState());
            editCartInfoPresenter.mCreateOrUpdateCartWithServerTask = CartListUsecaseFactory.create(carts, eventBus, appComponent.networkExecutor(), scheduler);
            editCartInfoPresenter.mPrintKitchenCartTask = printKitchenCart();
            editCartInfoPresenter.mSlavePrintKitchenCartTask = printKitchenCartOnHost();
            // The retry is built inline exactly as kitchenRetryTask() builds it, with the
            // application injected before the field is assigned.
            app.printing3.PrintKitchenCartTask2 retry = app.printing3.PrintCartTaskFactory.create(printManager(), appComponent.fiveStringCallback(), executor, scheduler);
            app.printing3.PrintCartTaskInjector.injectApplication(retry, appComponent.application());
            editCartInfoPresenter.mKitchenFailedPrintingRetryTask = retry;
            editCartInfoPresenter.mPrintBillTask = printBill();
            editCartInfoPresenter.mSyncWithHostTask = syncWithHost();
            // The queue number update uses the cached order store. The delivery providers come
            // from a fresh enumConfig().
            editCartInfoPresenter.mUpdateOrderNoTask = new app.cart.UpdateOrderSequenceUsecase(orderRepository(), eventBus, executor, scheduler);
            editCartInfoPresenter.mLoadDeliveryProviderTask = new app.item.load.DeliveryProvidersLoader(executor, scheduler, enumConfig());
            editCartInfoPresenter.mLoadSettingTask = new LoadSettingTask2(settingDataStore(), executor, scheduler);
        }

        @Override
        public void inject(member.AddMemberPresenter addMemberPresenter) {
            // Forwards, so both entries fill the member picker with the same three tasks.
            injectStaffView(addMemberPresenter);
        }

        /** Fills the member picker's list and search over the session's members. */
        @Override
        public void injectStaffView(member.AddMemberPresenter addMemberPresenter) {
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // All three member tasks share the cached members() store; only the list observer also
            // takes the event bus.
            addMemberPresenter.mObserveMemberListTask = new app.membership2.ObserveMemberListTask(members(), appComponent.eventBus(), executor, scheduler);
            addMemberPresenter.mGetMemberListTask = new app.membership2.GetMemberListByTypeTask(members(), executor, scheduler);
            addMemberPresenter.mSearchMembersTask = new app.membership2.SearchMembersTask(members(), executor, scheduler);
        }

        /** Fills the add-order screen's presenter: the staging cart's watch and save, the save with the cloud, the member and the kitchen printing. */
        @Override
        public void injectCartPageView(com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter cartPresenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // carts feeds only the cloud save here. The commit from checkoutTask() reaches the
            // bill store through its own call.
            cart.CartRepository carts = cartRepository();
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setNavigator(cartPresenter, new app.cart.CartItemWatchUsecase(eventBus, stagingCart(), cartStore(), executor, scheduler));
            // setDialogHandler gets the commit, setLoader the cloud save, setResolver the member
            // lookup, setPresenter and setRepository the two kitchen prints, and setTaskRunner the
            // retry.
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setDialogHandler(cartPresenter, checkoutTask());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setLoader(cartPresenter, CartListUsecaseFactory.create(carts, eventBus, appComponent.networkExecutor(), scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setResolver(cartPresenter, new app.membership2.GetMemberInfoTask(members(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setPresenter(cartPresenter, printKitchenCart());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setRepository(cartPresenter, printKitchenCartOnHost());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setTaskRunner(cartPresenter, kitchenRetryTask());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartFieldInjector.setSyncTask(cartPresenter, syncWithHost());
        }

        /** Fills the cart screen's presenter over the session's staging cart, bills, orders, settings and printers. */
        @Override
        public void inject(com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter3 presenter) {
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            // carts and stagingCart are read into locals. The cached methods would return the same
            // objects, so the locals only shorten the calls below.
            cart.CartRepository carts = cartRepository();
            StagingCart stagingCart = stagingCart();
            // loadSaved is given only to setPreferences. setCart builds a second
            // LoadSavedCartTask, so the two are separate objects over the same stores.
            LoadSavedCartTask loadSaved = new LoadSavedCartTask(eventBus, stagingCart, cartStore(), carts, executor, scheduler);
            // checkout goes to setDialogHandler, while setCart calls checkoutTask() again and so
            // holds a different commit object.
            app.cart.CartCheckoutTask checkout = checkoutTask();
            // newCart is shared: setStore holds it, and the StagingCartUpdateTask passed to
            // setPrinter holds the same instance.
            app.cart.staging.ClearStagingCartTask newCart = new app.cart.staging.ClearStagingCartTask(eventBus, stagingCart, executor, scheduler);
            // printers and storeSettings are built once for this presenter. They feed the printer
            // collection loader's kitchen, cashier and label parts.
            PrintingService printers = new PrinterDataStore(appComponent.gCache(), databaseModule.store,
                    PrinterBindingFactory.providePrinterBinding(serviceModule, PrinterServiceFactory.providePrinterService(serviceModule, appComponent.retrofit())));
            StoreSettingRepository storeSettings = PrinterServiceFactory2.providePrinterService(appModule, appComponent.gCache(), appComponent.gson(), eventBus);
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setController(presenter, new app.cart.UpdateOrderSequenceUsecase(orderRepository(), eventBus, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setDelegate(presenter, new app.cart.DefaultStagingCartTask(eventBus, stagingCart, cartStore(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setFormatter(presenter, new app.cart.staging.LoadStagingCartTask(eventBus, stagingCart, cartStore(), carts, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setCart(presenter, app.cart.SaveCartTaskFactory.create(executor, scheduler, stagingCart, checkoutTask(),
                    new LoadSavedCartTask(eventBus, stagingCart, cartStore(), carts, executor, scheduler)));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setDialogHandler(presenter, checkout);
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setLoader(presenter, app.cart.CartChangeCheckerFactory.create(executor, scheduler, stagingCart, carts));
            // The table lookup uses a new TableManager over the cached tables and a DineInCartTask
            // on the staging cart.
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setMapper(presenter, new app.cart.GetOrCreateTableCartUsecase(new repository.TableManager(tables(), executor),
                    new app.cart.staging.DineInCartTask(eventBus, stagingCart, cartStore(), executor, scheduler), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setFormatterHelper(presenter, new CartLoadUsecase(carts, eventBus, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setLoader2(presenter, CartListUsecaseFactory.create(carts, eventBus, appComponent.networkExecutor(), scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setValidator(presenter, app.cart.DailySequenceUsecaseFactory.create(orderRepository(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setTaskRunner(presenter, kitchenRetryTask());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setRepository(presenter, new app.cart.staging.LoadPrinterCollectionTask(
                    new KitchenPrintersTask(printers, executor, scheduler), new CashierPrinterTask(storeSettings, executor, scheduler),
                    new labelprinter.LabelPrinterUseCase(printers, new app.printing3.KitchenPrinterItemLoader(printers, gridState(), executor, scheduler), executor, scheduler),
                    executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setResolver(presenter, new app.membership2.GetMemberInfoTask(members(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setPreferences(presenter, loadSaved);
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setTracker(presenter, new LoadSettingTask2(settingDataStore(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setNavigator(presenter, new app.cart.CartItemWatchUsecase(eventBus, stagingCart, cartStore(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setPrinter(presenter, new app.cart.StagingCartUpdateTask(stagingCart, cartStore(), newCart, gridState(), eventBus, executor, scheduler));
            // The server cart update runs on the background executor, unlike setLoader2's cloud
            // save, which runs on the network executor.
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setFormatterAlt(presenter, new app.cart.ServerCartUpdateTask(carts, eventBus, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setStore(presenter, newCart);
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setCache(presenter, printBill());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setPresenter(presenter, printKitchenCart());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setHelper(presenter, new app.cart.RemoveItemCartAction(eventBus, stagingCart, cartStore(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setRepository2(presenter, printKitchenCartOnHost());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setSyncTask(presenter, syncWithHost());
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setHost(presenter, new app.cart6.SplitCartTask(stagingCart, carts, cartStore(), eventBus, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setLogger(presenter, new app.cart.DineTypeChangeTask(eventBus, stagingCart, cartStore(), executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setAdapter(presenter, new app.cart.StagingCartEditTask(eventBus, stagingCart, executor, scheduler));
            com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenterInjector.setBinder(presenter, new app.membership2.AddOrUpdateMemberTask(members(), eventBus, carts, stagingCart, executor, scheduler));
        }

        /** Commits the staging cart into a bill of the session's bills. */
        private app.cart.CartCheckoutTask checkoutTask() {
            // Not cached. It calls cartRepository() twice, but both calls return the one cached
            // bill store.
            EventBus eventBus = appComponent.eventBus();
            BackgroundExecutor executor = appComponent.backgroundExecutor();
            SchedulerProvider scheduler = appComponent.schedulerProvider();
            return new app.cart.CartCheckoutTask(eventBus, executor, scheduler, stagingCart(), new CartLoadUsecase(cartRepository(), eventBus, executor, scheduler),
                    cartRepository(), cartStore(), gridState());
        }

        /** Prints again to the kitchen printers that failed. */
        private app.printing3.PrintKitchenCartTask2 kitchenRetryTask() {
            // Each call makes a new retry task over the cached print manager and the app graph's
            // callback, and injects the application before returning it.
            app.printing3.PrintKitchenCartTask2 task = app.printing3.PrintCartTaskFactory.create(printManager(), appComponent.fiveStringCallback(),
                    appComponent.backgroundExecutor(), appComponent.schedulerProvider());
            app.printing3.PrintCartTaskInjector.injectApplication(task, appComponent.application());
            return task;
        }


        // The first commit's one-overload-per-type entries fill each presenter as its screen's call does.
        @Override
        public void inject(app.cart4.CartItemPresenter cartItemPresenter) {
            // Each overload from here on forwards to the named method, so a presenter is filled
            // the same way whichever entry its screen calls.
            injectCartItemView(cartItemPresenter);
        }

        @Override
        public void inject(app.cart.presenter.StagingCartPresenter stagingCartPresenter) {
            injectMenuView(stagingCartPresenter);
        }

        @Override
        public void inject(PermissionListPresenter permissionListPresenter) {
            // A permission presenter filled through this entry gets the same new repository and
            // loader as through addObserver.
            addObserver(permissionListPresenter);
        }

        @Override
        public void inject(ExtraFeePresenter extraFeePresenter) {
            injectCartSummaryView(extraFeePresenter);
        }

        @Override
        public void inject(HostSettingPresenter hostSettingPresenter) {
            injectHostSettingView(hostSettingPresenter);
        }

        @Override
        public void inject(PrinterSettingsPresenter printerSettingsPresenter) {
            injectReceiptView(printerSettingsPresenter);
        }

        @Override
        public void inject(SettingPresenter settingPresenter) {
            injectSyncView(settingPresenter);
        }

        @Override
        public void inject(AreaTablesPresenter areaTablesPresenter) {
            // Reaches injectTablePresenter through injectTableDetailView.
            injectTableDetailView(areaTablesPresenter);
        }

        @Override
        public void inject(CartDiscountPresenter cartDiscountPresenter) {
            injectCartDialogView(cartDiscountPresenter);
        }

        @Override
        public void inject(NetworkCheckPresenter networkCheckPresenter) {
            injectShiftView(networkCheckPresenter);
        }

        @Override
        public void inject(com.ixtefen.android.ocha.ochamobile.view.cart.CartPresenter cartPresenter) {
            // Forwards to injectCartPageView. The fully qualified parameter type keeps this
            // overload apart from the app.cart2.CartPresenter that injectDiscountView fills.
            injectCartPageView(cartPresenter);
        }
    }
}
