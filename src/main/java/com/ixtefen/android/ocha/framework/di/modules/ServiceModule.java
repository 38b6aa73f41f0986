/*
 * Holds the construction rules for the app's remote services and the repositories built over them.
 * Most methods either turn a Retrofit into an interface proxy with Retrofit.create, or wrap such a
 * service or another repository in a new object. The factory classes in this package hold a
 * ServiceModule and call these methods from their get(). Several methods return a concrete class
 * under a different declared type, so callers see only that type. No method keeps state between
 * calls, so reuse of a result can only come from the static lookups it delegates to.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.inventory.InventoryApi;
import auth.LoginPrepareContract;
import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;
import auth.LoginTokenStoreContract;
import auth.ServiceConfig;
import base.DeviceRecord;
import cache.GCache;
import cart.datastore.CartRequest;
import cart.CartRepository;
import app.cart5.CartStateStore;
import app.cashdrawer2.CashDrawerApi;
import category.CategoryRepository;
import app.configuration.ConfigRepository;
import freetrial.ConfigRepository2;
import app.configuration.ConfigSaveHandler;
import app.sync3.ConfigLoader;
import configloader.ConfigLoader2;
import app.core.ApplicationStorage;
import app.core.DeviceInfo;
import app.delivery.DeliveryCartQuery;
import app.discount.DiscountApi;
import app.status.DetailSource;
import app.status.StatusSource;
import app.zendevo.ZendeVoDataStoreImpl;
import app.zendevo.ZendeVoRemoteDataSource;
import app.rensafen.ZendeVoPrefs;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.repository3.ItemRepository;
import repository.TableManager;
import app.grid.GridPageApi;
import app.grid.model.GridState;
import app.cart.host.HostInfoController;
import app.item.ItemDataSource;
import itemmodifier.TaxClient;
import app.login.LoginPrepareRepository;
import app.login.LoginRepository;
import app.login.LoginTokenCache;
import app.login.VersionCheckRepository;
import app.membership.MembershipRepository;
import app.membership2.MembershipSyncPollTask;
import modifier.ModifierManager;
import app.monitor.CashMonitor;
import app.monitor.StatusMonitor;
import app.order.OrderRepository;
import app.orderitem.OrderItemRepository;
import app.order.repository.OrderRemoteSource;
import cashdrawer.CashDrawerManager;
import presenter.Startable;
import printer.PrinterRepository;
import printing.PrintingService;
import printlog.service.PrintLogGateway;
import printservice.PrinterService2;
import setting.PrinterRegistry;
import app.staff.StaffApi;
import stockunit.StockUnitSource;
import app.solvivo.login.LoginVerifier;
import app.sync2.BackgroundSyncTask;
import app.tax.TaxApi;
import app.tcp.ServerPushHandler;
import app.commondata2.CommonDataRepository;
import version.data.VersionRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.chainstore.ChainStoreService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.delivery.deliverycart.service.DeliveryCartService;
import com.ixtefen.android.ocha.framework.service.discount.DiscountService;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;
import com.ixtefen.android.ocha.framework.service.grid.GridService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.item.ItemService;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;
import com.ixtefen.android.ocha.framework.service.table.TableService;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;
import com.ixtefen.android.ocha.framework.service.unit.StockUnitService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;
import com.google.gson.Gson;

import retrofit2.Retrofit;

/**
 * Neither the class nor its methods are final or static, and the methods have package access. Only
 * code in this package can call them, and a subclass here could override individual recipes.
 */
public class ServiceModule {
    /**
     * Delegates to the static ApplicationStorage.create, so whether repeated calls share one
     * storage is decided there, not here.
     */
    ApplicationStorage createSessionManager(Application application) {
        return ApplicationStorage.create(application);
    }

    /**
     * Arguments pass straight through, in the same order, to the MembershipSyncPollTask
     * constructor.
     */
    MembershipSyncPollTask createPaymentCalculator(OrderItemRepository orderItemRepository, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new MembershipSyncPollTask(orderItemRepository, eventBus, backgroundExecutor, schedulerProvider);
    }

    /**
     * Declared as Startable but builds a ServerPushHandler from both repositories, the event bus
     * and Gson. Callers only get the Startable view.
     */
    Startable createReceiptBuilder(CartRepository cartRepository, OrderRepository repository, EventBus eventBus, Gson gson) {
        return new ServerPushHandler(cartRepository, repository, eventBus, gson);
    }

    /**
     * Returns a TableManager over the app.repository3 ItemRepository and the executor.
     */
    TableManager createItemStore(ItemRepository itemRepository, BackgroundExecutor executor) {
        return new TableManager(itemRepository, executor);
    }

    /**
     * Retrofit.create returns a proxy implementing the interface, with each annotated method
     * turned into an HTTP call. The same pattern recurs for every service method below.
     */
    TableService createTableService(Retrofit retrofit) {
        return retrofit.create(TableService.class);
    }

    /**
     * Has no inputs, and each call returns a newly constructed StagingCart, so two calls never
     * share a cart.
     */
    StagingCart createCartItemModel() {
        return new StagingCart();
    }

    /**
     * The StockUnitService proxy is created here and held only by the returned source. No
     * provider hands it out separately.
     */
    StockUnitSource createStockUnitRepository(Retrofit retrofit) {
        StockUnitService stockUnitService = retrofit.create(StockUnitService.class);
        return new StockUnitSource(stockUnitService);
    }

    /**
     * This proxy is the input that createZendeVoRepository wraps.
     */
    ZendeVoService createZendeVoService(Retrofit retrofit) {
        return retrofit.create(ZendeVoService.class);
    }

    /**
     * Typed as ServiceConfig, though the object is a VersionCheckRepository built on the given
     * service.
     */
    ServiceConfig createVersionCheckRepository(VersionCheckService service) {
        return new VersionCheckRepository(service);
    }

    /**
     * Passes the executor, the scheduler and the two monitors unchanged into a new
     * BackgroundSyncTask.
     */
    BackgroundSyncTask createOrderTotalCalculator(BackgroundExecutor executor, SchedulerProvider scheduler, CashMonitor cashMonitor, StatusMonitor statusMonitor) {
        return new BackgroundSyncTask(executor, scheduler, cashMonitor, statusMonitor);
    }

    /**
     * Produces the service that createVersionCheckRepository expects.
     */
    VersionCheckService createVersionCheckService(Retrofit retrofit) {
        return retrofit.create(VersionCheckService.class);
    }

    /**
     * Returns a CartRequest, not the imported CartRepository, wrapping the cart service.
     */
    CartRequest createCartRepository(CartService cartService) {
        return new CartRequest(cartService);
    }

    /**
     * Takes no parameters and returns whatever the static DeviceInfo.getDeviceRecord gives.
     */
    DeviceRecord createPlatformInfo() {
        return DeviceInfo.getDeviceRecord();
    }

    MembershipService createMembershipService(Retrofit retrofit) {
        return retrofit.create(MembershipService.class);
    }

    VersionRepository createVersionRepository(VersionService service) {
        return new VersionRepository(service);
    }

    /**
     * Proxy for CartService, the input that createCartRepository wraps in a CartRequest.
     */
    CartService createCartService(Retrofit retrofit) {
        return retrofit.create(CartService.class);
    }

    VersionService createVersionService(Retrofit retrofit) {
        return retrofit.create(VersionService.class);
    }

    CashDrawerService createCashDrawerService(Retrofit retrofit) {
        return retrofit.create(CashDrawerService.class);
    }

    CategoryRepository createCategoryRepository(CategoryService service) {
        return new CategoryRepository(service);
    }

    /**
     * Wraps the cash drawer proxy in a new CashDrawerApi. The concrete CashDrawerManager is built
     * separately in createPaymentProcessor.
     */
    CashDrawerApi createCashDrawerRepository(CashDrawerService cashDrawerService) {
        return new CashDrawerApi(cashDrawerService);
    }

    ChainStoreService createChainStoreService(Retrofit retrofit) {
        return retrofit.create(ChainStoreService.class);
    }

    /**
     * The parameter is spelled cart.repository.CartRepository because the simple name
     * CartRepository already refers to the imported cart.CartRepository.
     */
    ModifierManager createChargeCalculator(cart.repository.CartRepository chargeDataSource, BackgroundExecutor executor) {
        return new ModifierManager(chargeDataSource, executor);
    }

    /**
     * Returns a ConfigLoader under the ConfigRepository type. Besides the remote service, it needs
     * the common-data repository and the save handler.
     */
    ConfigRepository createConfigRepository(ConfigService service, CommonDataRepository commonDataRepository, ConfigSaveHandler configSaveHandler) {
        return new ConfigLoader(service, commonDataRepository, configSaveHandler);
    }

    PrinterRepository createPrinterRepository(PrinterService service) {
        return new PrinterRepository(service);
    }

    ConfigService createConfigService(Retrofit retrofit) {
        return retrofit.create(ConfigService.class);
    }

    CategoryService createCategoryService(Retrofit retrofit) {
        return retrofit.create(CategoryService.class);
    }

    /**
     * Wraps DeliveryCartService in a DeliveryCartQuery; the service itself comes from
     * createDeliveryCartService.
     */
    DeliveryCartQuery createDeliveryCartRepository(DeliveryCartService deliveryCartService) {
        return new DeliveryCartQuery(deliveryCartService);
    }

    DiscountService createDiscountService(Retrofit retrofit) {
        return retrofit.create(DiscountService.class);
    }

    DeliveryCartService createDeliveryCartService(Retrofit retrofit) {
        return retrofit.create(DeliveryCartService.class);
    }

    ExtraFeeService createExtraFeeService(Retrofit retrofit) {
        return retrofit.create(ExtraFeeService.class);
    }

    ItemDataSource createItemRepository(ItemService itemService) {
        return new ItemDataSource(itemService);
    }

    DiscountApi createDiscountRepository(DiscountService discountService) {
        return new DiscountApi(discountService);
    }

    ItemService createItemService(Retrofit retrofit) {
        return retrofit.create(ItemService.class);
    }

    /**
     * Like createCartItemModel, it needs nothing and returns a fresh GridState on every call.
     */
    GridState createSessionCache() {
        return new GridState();
    }

    TaxApi createTaxRepository(TaxService taxService) {
        return new TaxApi(taxService);
    }

    /**
     * ZendeVoPrefs is looked up from the application context via Companion.getInstance rather
     * than passed in. It cannot be replaced through this method's parameters.
     */
    StatusSource createPaymentSession(DetailSource source, EventBus eventBus, GCache cacheHelper, Gson gson, Application appContext) {
        return new ZendeVoDataStoreImpl(source, eventBus, cacheHelper, gson, ZendeVoPrefs.Companion.getInstance(appContext.getApplicationContext()));
    }

    TaxService createTaxService(Retrofit retrofit) {
        return retrofit.create(TaxService.class);
    }

    /**
     * Returns ZendeVoRemoteDataSource as DetailSource, the type createPaymentSession expects as
     * its first argument.
     */
    DetailSource createZendeVoRepository(ZendeVoService zendeVoService) {
        return new ZendeVoRemoteDataSource(zendeVoService);
    }

    /**
     * Shares ConfigService with createConfigRepository, but builds a ConfigLoader2 from it alone,
     * returned as ConfigRepository2.
     */
    ConfigRepository2 createConfigProvider(ConfigService service) {
        return new ConfigLoader2(service);
    }

    GridPageApi createGridRepository(GridService gridService) {
        return new GridPageApi(gridService);
    }

    GridService createGridService(Retrofit retrofit) {
        return retrofit.create(GridService.class);
    }

    /**
     * Builds a LoginPrepareRepository, exposed as LoginPrepareContract, from the login service.
     */
    LoginPrepareContract createLoginRepository(LoginService loginService) {
        return new LoginPrepareRepository(loginService);
    }

    /**
     * Builds an InventoryApi over the inventory proxy that createInventoryService produces.
     */
    InventoryApi createInventoryRepository(InventoryService inventoryService) {
        return new InventoryApi(inventoryService);
    }

    InventoryService createInventoryService(Retrofit retrofit) {
        return retrofit.create(InventoryService.class);
    }

    /**
     * The return type is written in full as auth.LoginRepository because LoginRepository alone
     * means the imported app.login class, which is what gets constructed.
     */
    auth.LoginRepository createLoginSessionRepository(LoginService loginService) {
        return new LoginRepository(loginService);
    }

    LoginService createLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    /**
     * Parameters arrive as gson, cache, scheduler, but LoginTokenCache takes them as cache, gson,
     * scheduler. Keep this mapping if either signature changes.
     */
    LoginTokenStoreContract createTokenStore(Gson gson, GCache cacheHelper, SchedulerProvider settings) {
        return new LoginTokenCache(cacheHelper, gson, settings);
    }

    /**
     * Each call wraps the given service in a new MembershipRepository. MembershipRepositoryFactory
     * calls this with its resolved service.
     */
    MembershipRepository createMembershipRepository(MembershipService service) {
        return new MembershipRepository(service);
    }

    LoginVerifier createSubscriptionRepository(SubscriptionService subscriptionService) {
        return new LoginVerifier(subscriptionService);
    }

    SubscriptionService createSubscriptionService(Retrofit retrofit) {
        return retrofit.create(SubscriptionService.class);
    }

    PermissionService createPermissionService(Retrofit retrofit) {
        return retrofit.create(PermissionService.class);
    }

    SettingService createSettingService(Retrofit retrofit) {
        return retrofit.create(SettingService.class);
    }

    /**
     * Builds a HostInfoController over the shop-host-info proxy.
     */
    HostInfoController createShopHostInfoRepository(ShopHostInfoService hostInfoService) {
        return new HostInfoController(hostInfoService);
    }

    ShopHostInfoService createShopHostInfoService(Retrofit retrofit) {
        return retrofit.create(ShopHostInfoService.class);
    }

    PrinterService createPrinterService(Retrofit retrofit) {
        return retrofit.create(PrinterService.class);
    }

    /**
     * Builds a PrinterRegistry from SettingService, not from the PrinterService used by
     * createPrinterRepository.
     */
    PrinterRegistry createSettingRepository(SettingService settingService) {
        return new PrinterRegistry(settingService);
    }

    /**
     * Returns PrinterService2 as PrintingService. It is built from the Application, unlike the
     * Retrofit-backed PrinterService in createPrinterService.
     */
    PrintingService createPrintManager(Application application) {
        return new PrinterService2(application);
    }

    PrintLogService createPrintLogService(Retrofit retrofit) {
        return retrofit.create(PrintLogService.class);
    }

    PrintLogGateway createPrintLogRepository(PrintLogService printLogService) {
        return new PrintLogGateway(printLogService);
    }

    OrderService createOrderService(Retrofit retrofit) {
        return retrofit.create(OrderService.class);
    }

    OrderRemoteSource createOrderRepository(OrderService orderService) {
        return new OrderRemoteSource(orderService);
    }

    /**
     * Unlike most methods here, it returns the concrete CashDrawerManager. It gets the cart store
     * and executor alongside the data source.
     */
    CashDrawerManager createPaymentProcessor(repository.ItemRepository paymentDataSource, CartStateStore store, BackgroundExecutor executor) {
        // repository.ItemRepository is spelled out because the simple name ItemRepository already
        // means the imported app.repository3 type used by createItemStore.
        return new CashDrawerManager(paymentDataSource, store, executor);
    }

    StaffService createStaffService(Retrofit retrofit) {
        return retrofit.create(StaffService.class);
    }

    StaffApi createStaffRepository(StaffService staffService) {
        return new StaffApi(staffService);
    }

    ItemModifierService createItemModifierService(Retrofit retrofit) {
        return retrofit.create(ItemModifierService.class);
    }

    /**
     * Wraps the item-modifier service proxy in a new TaxClient.
     */
    TaxClient createItemModifierRepository(ItemModifierService modifierService) {
        return new TaxClient(modifierService);
    }
}
