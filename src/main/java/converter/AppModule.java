/*
 * Wires the session's stores: each provide method takes its collaborators from the graph, most
 * often the shop's DataStore and the EventBus, and returns a new instance of one concrete class
 * under the type the graph asks for. Interface and implementation names often differ, so the
 * return type, not the class name, tells which binding a method serves. The constructor's mode is
 * read only in provideOrderRepository, where it chooses between the host-backed and the local
 * order repository. Nothing here caches or shares instances; every call builds a new object.
 */
package converter;

import com.google.gson.Gson;

import app.cart.host.HostInfoController;
import app.cart5.CartItemStore;
import app.cart5.CartStateStore;
import app.cart5.CartWriter;
import app.cart.host.HostInfoSyncRepository;
import app.cashdrawer2.CashDrawerApi;
import app.cashdrawer2.CashDrawerRepository;
import app.commondata.CommonDataRepository;
import app.configuration.ConfigRepository;
import app.configuration.ConfigSaveHandler;
import app.configuration.PrintJobService;
import app.converter.DataStore;
import app.datastore.LocationDataStoreImpl;
import app.datastore.ProductCategoryDataStoreImpl;
import app.delivery.order.DeliveryOrderRepository;
import app.event.EventBus;
import app.item.ItemDataSource;
import app.item.ItemRepository;
import app.login.LoginCredentialCache;
import app.login.VersionCheckCache;
import app.login2.StaffLoginDataStore;
import app.membership.MembershipDataStore;
import app.membership.MembershipRepository;
import app.orderitem.OrderItemRepository;
import app.repository.CartStore;
import app.solvivo.login.LoginVerifier;
import app.store.setting.StoreSettingRepository;
import app.store.setting.StoreSettingRepositoryImpl;
import app.subscription.SubscriptionManager;
import app.subscription.repository.SubscriptionRepository;
import app.sync3.ConfigSaver;
import app.sync3.SyncManager;
import auth.ServiceClient;
import auth.ServiceConfig;
import cache.GCache;
import cart.repository.CartRepository;
import cart.repository.ModifierDataStore;
import executor.BackgroundExecutor;
import itemmodifier.TaxClient;
import list.repository.ListRepository;
import presenter.HostConnection;
import presenter.Startable;
import setting.PrinterRegistry;
import state.LocalChangesState;
import state.StateProvider;
import stockunit.StockUnitRepository;
import stockunit.StockUnitSource;
import tax.TaxRepository;
import app.tax.TaxApi;
import app.permission.PermissionApi;
import app.permission.PermissionRepository;
import app.source.StringListSource;
import app.verification.RemoteStringSource;
import com.ixtefen.android.ocha.framework.service.push.PushCommandHandler;
import app.category.CategoryDataStore;
import app.converter.CriticalDbManager;
import app.inventory.InventoryApi;
import app.inventory.InventoryRepository;
import app.repo.ItemSource;
import app.table.TableDataSource;
import app.table.TableRepository;
import category.CategoryRepository;
import printlog.repository.PrintLogDataStore;
import printlog.repository.PrintLogRepository;
import printlog.service.PrintLogGateway;
import app.datasource.TaxDataSource;
import app.grid.GridPageApi;
import app.grid.GridPageSyncManager;
import app.repository5.ItemListSource;
import app.discount.DiscountApi;
import app.discount.DiscountRepository;
import app.cart.source.CartListSource;
import app.extrafee.ExtraFeeApi;
import app.extrafee.ExtraFeeDataStoreImpl;
import app.tax.TaxDataStoreImpl;
import version.data.VersionRepository;

/**
 * Module of the session graph (DaggerAppComponent2): the signed-in shop and the session's mode, 1
 * while this device runs on a host's loaded state and 0 otherwise. Its provide methods build the
 * session's stores over the shop's database, reached through the factories in app.converter.
 */
public class AppModule {
    final String shopId;
    /**
     * Value 1 selects HostOrderRepository in provideOrderRepository; 0 or any other value selects
     * OrderDataStore.
     */
    public final int mode;

    public AppModule(String shopId, int mode) {
        this.shopId = shopId;
        this.mode = mode;
    }

    /**
     * The cart.repository CartRepository is answered by ModifierDataStore, built over the shop's
     * DataStore, the event bus and the TaxClient.
     */
    public CartRepository provideCartRepository(DataStore store, EventBus eventBus, TaxClient taxClient) {
        return new ModifierDataStore(store, eventBus, taxClient);
    }

    /** The session's bills: kept in the shop's database and at the cloud when this device runs without a host. */
    public cart.CartRepository provideCartDataStore(DataStore store, EventBus eventBus, cart.datastore.CartRequest request) {
        // Returns the cart package's own CartRepository, a different type from
        // cart.repository.CartRepository above, backed by CartDataStoreImpl with the CartRequest
        // passed through.
        return new cart.datastore.CartDataStoreImpl(store, eventBus, request);
    }

    /**
     * The session's orders: on a host's loaded state (mode 1) made through the host connection and
     * kept in the waiter database (dbManager); otherwise kept in the shop's database and at the cloud.
     */
    public app.order.OrderRepository provideOrderRepository(GCache cache, Gson gson, DataStore store, DataStore cachedStore, EventBus eventBus,
                                                            app.order.repository.OrderRemoteSource remoteSource, CriticalDbManager dbManager, HostConnection hostConnection) {
        // Only mode 1 takes the host path; with mode 0, or any other value, the method falls
        // through to the local OrderDataStore.
        if (mode == 1) {
            // The host path also takes the waiter database and the host connection, besides the
            // cache, Gson, shop store and remote source that the local path uses too.
            return new app.cart.slave.HostOrderRepository(dbManager, eventBus, hostConnection, cache, gson, store, remoteSource);
        }
        return new app.order.repository.OrderDataStore(store, store, cache, eventBus, remoteSource, gson);
    }

    /** The payment QR codes of the session's unpaid orders, made at the cloud and drawn here. */
    public app.order.OrderCodeService provideOrderCodeService(app.order.repository.OrderRemoteSource remoteSource, GCache cache, Gson gson, EventBus eventBus) {
        // OrderCodeService is answered by the class named OrderRepository in app.order.repository,
        // not by app.order.OrderRepository, and it is built with no DataStore, only the remote
        // source, cache, Gson and event bus.
        return new app.order.repository.OrderRepository(remoteSource, cache, gson, eventBus);
    }

    public DeliveryOrderRepository provideDeliveryOrderRepository(DataStore store, EventBus eventBus, ItemDataSource dataSource) {
        // DeliveryOrderRepository is answered by ItemRepository, built over the shop's DataStore,
        // the event bus and the item data source.
        return new ItemRepository(store, eventBus, dataSource);
    }

    public app.commondata2.CommonDataRepository provideCommonDataRepository(DataStore store, DataStore cacheStore, EventBus eventBus, VersionRepository versionRepository) {
        // Both DataStores go in the order given, store then cacheStore, together with the version
        // repository.
        return new CommonDataRepository(store, cacheStore, eventBus, versionRepository);
    }

    public PrintJobService providePrintJobService(DataStore store, EventBus eventBus, ConfigRepository loader, Gson gson) {
        // PrintJobService is answered by SyncManager, which also takes the ConfigRepository and
        // Gson.
        return new SyncManager(store, eventBus, loader, gson);
    }

    public repository.ItemRepository provideLocalItemRepository(DataStore store, GCache cache, EventBus eventBus, CashDrawerApi api, BackgroundExecutor executor) {
        // The local repository.ItemRepository is a CashDrawerRepository, the only binding here
        // that gets the BackgroundExecutor.
        return new CashDrawerRepository(store, cache, eventBus, api, executor);
    }

    public StoreSettingRepository provideStoreSettingRepository(GCache cache, Gson gson, EventBus eventBus) {
        // Store settings are built from the cache, Gson and event bus alone, with no DataStore.
        return new StoreSettingRepositoryImpl(cache, gson, eventBus);
    }

    public CartStore provideCartStore(HostInfoController hostInfo, Gson gson, GCache cache, HostConnection hostConnection, EventBus eventBus, Startable startable) {
        // CartStore is answered by HostInfoSyncRepository, built over the HostInfoController,
        // cache, Gson, event bus, host connection and Startable.
        return new HostInfoSyncRepository(hostInfo, cache, gson, eventBus, hostConnection, startable);
    }

    public StaffLoginDataStore provideStaffLoginDataStore(GCache cache, Gson gson) {
        // Staff login data goes through LoginCredentialCache over the cache and Gson, with no
        // DataStore or event bus.
        return new LoginCredentialCache(cache, gson);
    }

    /** The waiter's outstanding local changes: the carts of the shop's store that the host it joins takes first. */
    public StateProvider provideStateProvider(CriticalDbManager masterStorage, CriticalDbManager slaveStorage, DataStore store, HostConnection hostConnection) {
        return new LocalChangesState(store, hostConnection);
    }

    public ServiceClient provideServiceClient(GCache cache, Gson gson, ServiceConfig config) {
        // ServiceClient is answered by VersionCheckCache over the cache, Gson and ServiceConfig.
        return new VersionCheckCache(cache, gson, config);
    }

    public ConfigSaveHandler provideConfigSaveHandler() {
        // ConfigSaver takes nothing from the graph.
        return new ConfigSaver();
    }

    public ListRepository provideListRepository(DataStore store, EventBus eventBus, StockUnitSource source) {
        return new StockUnitRepository(store, eventBus, source);
    }

    public report.ReportRepository provideReportRepository(DataStore store, EventBus eventBus, app.delivery.DeliveryCartQuery query) {
        // The delivery cart query is handed to report.ReportRepository along with the shop's
        // DataStore and event bus.
        return new report.ReportRepository(store, eventBus, query);
    }

    public SubscriptionRepository provideSubscriptionRepository(GCache cache, Gson gson, EventBus eventBus, LoginVerifier verifier) {
        // SubscriptionRepository is answered by SubscriptionManager over the cache, Gson, event
        // bus and LoginVerifier, with no DataStore.
        return new SubscriptionManager(cache, gson, eventBus, verifier);
    }

    public TaxRepository provideTaxRepository(DataStore store, EventBus eventBus, TaxApi taxApi) {
        // TaxRepository is answered by TaxDataStoreImpl, which pairs the shop's DataStore with
        // TaxApi.
        return new TaxDataStoreImpl(store, eventBus, taxApi);
    }

    public ItemListSource provideItemListSource(DataStore store, EventBus eventBus, DiscountApi discountApi) {
        return new DiscountRepository(store, eventBus, discountApi);
    }

    public CartListSource provideCartListSource(DataStore store, EventBus eventBus, ExtraFeeApi extraFeeApi) {
        return new ExtraFeeDataStoreImpl(store, eventBus, extraFeeApi);
    }

    public TaxDataSource provideTaxDataSource(DataStore store, EventBus eventBus, GridPageApi gridPageApi) {
        return new GridPageSyncManager(store, eventBus, gridPageApi);
    }

    public PrintLogRepository providePrintLogRepository(DataStore store, EventBus eventBus, PrintLogGateway gateway) {
        return new PrintLogDataStore(store, eventBus, gateway);
    }

    public ItemSource provideItemSource(DataStore store, EventBus eventBus, CategoryRepository categories) {
        return new CategoryDataStore(store, eventBus, categories);
    }

    public app.repository4.ItemRepository provideItemRepository(DataStore store, EventBus eventBus, InventoryApi inventoryApi) {
        // Shares its name with the overload below; Java tells the two apart by their parameter
        // lists, and each returns an ItemRepository from a different package, this one from
        // app.repository4, answered by InventoryRepository.
        return new InventoryRepository(store, eventBus, inventoryApi);
    }

    public app.repository3.ItemRepository provideItemRepository(DataStore store, CriticalDbManager dbManager, EventBus eventBus, TableDataSource tables, HostConnection hostConnection) {
        // The app.repository3 ItemRepository is answered by TableRepository, built over the shop's
        // DataStore, the event bus and the table data source.
        return new TableRepository(store, eventBus, tables);
    }

    public CartWriter provideCartWriter(DataStore store, EventBus eventBus, PrinterRegistry settings, CartStateStore settingStore) {
        // CartWriter is answered by LocationDataStoreImpl, which takes the printer registry and
        // the CartStateStore besides the shop's DataStore and event bus.
        return new LocationDataStoreImpl(store, eventBus, settings, settingStore);
    }

    public CartItemStore provideCartItemStore(DataStore store, PrinterRegistry settings) {
        // CartItemStore is answered by ProductCategoryDataStoreImpl over the shop's DataStore and
        // the printer registry, with no event bus.
        return new ProductCategoryDataStoreImpl(store, settings);
    }

    public OrderItemRepository provideOrderItemRepository(DataStore store, DataStore cacheStore, EventBus eventBus, MembershipRepository request, Gson gson, GCache cache) {
        // OrderItemRepository is answered by MembershipDataStore, with both DataStores, the
        // MembershipRepository, Gson and the cache passed in this method's order.
        return new MembershipDataStore(store, cacheStore, eventBus, request, gson, cache);
    }

    public StringListSource provideStringListSource(DataStore store, EventBus eventBus, Gson gson, PermissionApi permissionApi) {
        return new PermissionRepository(store, eventBus, gson, permissionApi);
    }

    public RemoteStringSource provideRemoteStringSource(Gson gson) {
        return new PushCommandHandler(gson);
    }
}
