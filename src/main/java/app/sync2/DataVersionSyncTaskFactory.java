/*
 * Provider that builds a new DataVersionSyncTask on each get() call. It resolves each of its
 * injected providers and passes their values, in constructor order, to newInstance. create and the
 * constructor only store the providers, so no dependency is resolved until get() runs. Each
 * provider is read once per get(), so whether tasks share collaborators depends on what those
 * providers return.
 */
package app.sync2;

import app.cart.source.CartListSource;
import app.cart5.CartItemStore;
import app.cart5.CartStateStore;
import app.cart5.CartWriter;
import app.cart5.DiscountStore;
import app.commondata2.CommonDataRepository;
import app.datasource.TaxDataSource;
import app.delivery.order.DeliveryOrderRepository;
import app.event.EventBus;
import app.membership2.MembershipSyncPollTask;
import app.order.OrderRepository;
import app.orderitem.OrderItemRepository;
import app.printing.repository.PrintingService;
import app.provider.PrintLogSyncUseCase;
import app.repo.ItemSource;
import app.repository.CartStore;
import app.repository4.ItemRepository;
import app.repository5.ItemListSource;
import app.source.StringListSource;

import base.DeviceRecord;

import cart.CartRepository;

import inject.Provider;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import list.repository.ListRepository;

import tax.TaxRepository;

import printlog.repository.PrintLogRepository;

import usecase.ActiveCartsTask;

public final class DataVersionSyncTaskFactory implements Provider {
  /**
   * Supplies the EventBus passed as the task's first argument.
   */
  private final Provider<EventBus> contextProvider;

  /**
   * Supplies the CommonDataRepository that the task uses for server and stored versions.
   */
  private final Provider<CommonDataRepository> localVersionStoreProvider;

  private final Provider<ItemSource> categoryRepositoryProvider;

  private final Provider<DeliveryOrderRepository> itemRepositoryProvider;

  private final Provider<ItemListSource> discountRepositoryProvider;

  private final Provider<CartListSource> extraFeeRepositoryProvider;

  /**
   * Supplies cart.CartRepository. It differs in package from the cart.repository.CartRepository
   * provider below, so mixing up the two fails to compile.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<TaxDataSource> gridLayoutRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<OrderRepository> menuRepositoryProvider;

  private final Provider<CartStateStore> settingRepositoryProvider;

  /**
   * Supplies cart.repository.CartRepository, which the task uses for modifier refreshes.
   */
  private final Provider<cart.repository.CartRepository> modifierRepositoryProvider;

  /**
   * Supplies app.repository4.ItemRepository, which the task uses for ingredient and
   * ingredient-stock refreshes; it is a different type from the app.repository3 one below.
   */
  private final Provider<ItemRepository> ingredientRepositoryProvider;

  private final Provider<PrintingService> printerRepositoryProvider;

  private final Provider<DiscountStore> printerSourceProvider;

  private final Provider<CartItemStore> loggerSourceProvider;

  private final Provider<CartWriter> dataSourceProvider;

  /**
   * Supplies app.repository3.ItemRepository, which the task uses for table refreshes.
   */
  private final Provider<app.repository3.ItemRepository> tableRepositoryProvider;

  private final Provider<ListRepository> stockUnitRepositoryProvider;

  /**
   * Supplies the ActiveCartsTask that the task runs for one app type.
   */
  private final Provider<ActiveCartsTask> shopRepositoryProvider;

  private final Provider<PrintLogRepository> printingLogRepositoryProvider;

  /**
   * Supplies the print-log sync use case whose field the task sets before running it.
   */
  private final Provider<PrintLogSyncUseCase> printLogSyncerProvider;

  private final Provider<OrderItemRepository> memberRepositoryProvider;

  /**
   * Supplies the BackgroundExecutor that the task hands to RxTask.
   */
  private final Provider<BackgroundExecutor> appContextProvider;

  /**
   * Supplies the SchedulerProvider that the task hands to RxTask.
   */
  private final Provider<SchedulerProvider> appConfigProvider;

  /**
   * Supplies the membership poll task that runs when staff versions are newer.
   */
  private final Provider<MembershipSyncPollTask> staffRepositoryProvider;

  /**
   * Supplies the CartStore queried for the lock state on each cart version.
   */
  private final Provider<CartStore> cartStoreProvider;

  /**
   * Supplies the StringListSource whose keyword fetch ends each version sync.
   */
  private final Provider<StringListSource> branchRepositoryProvider;

  /**
   * Supplies the DeviceRecord whose app type and cart sync mode gate the refreshes in the task.
   */
  private final Provider<DeviceRecord> appTypeProviderProvider;

  /**
   * Only stores the providers; nothing is resolved here, so each dependency is first requested
   * when get() runs.
   */
  public DataVersionSyncTaskFactory(Provider<EventBus> contextProvider,
      Provider<CommonDataRepository> localVersionStoreProvider,
      Provider<ItemSource> categoryRepositoryProvider,
      Provider<DeliveryOrderRepository> itemRepositoryProvider,
      Provider<ItemListSource> discountRepositoryProvider,
      Provider<CartListSource> extraFeeRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<TaxDataSource> gridLayoutRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<OrderRepository> menuRepositoryProvider,
      Provider<CartStateStore> settingRepositoryProvider,
      Provider<cart.repository.CartRepository> modifierRepositoryProvider,
      Provider<ItemRepository> ingredientRepositoryProvider,
      Provider<PrintingService> printerRepositoryProvider,
      Provider<DiscountStore> printerSourceProvider,
      Provider<CartItemStore> loggerSourceProvider,
      Provider<CartWriter> dataSourceProvider,
      Provider<app.repository3.ItemRepository> tableRepositoryProvider,
      Provider<ListRepository> stockUnitRepositoryProvider,
      Provider<ActiveCartsTask> shopRepositoryProvider,
      Provider<PrintLogRepository> printingLogRepositoryProvider,
      Provider<PrintLogSyncUseCase> printLogSyncerProvider,
      Provider<OrderItemRepository> memberRepositoryProvider, Provider<BackgroundExecutor> appContextProvider,
      Provider<SchedulerProvider> appConfigProvider,
      Provider<MembershipSyncPollTask> staffRepositoryProvider,
      Provider<CartStore> cartStoreProvider,
      Provider<StringListSource> branchRepositoryProvider,
      Provider<DeviceRecord> appTypeProviderProvider) {
    // Each assignment pairs a parameter with the field of the same name; a swap between providers
    // of different types would fail to compile.
    this.contextProvider = contextProvider;
    this.localVersionStoreProvider = localVersionStoreProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.discountRepositoryProvider = discountRepositoryProvider;
    this.extraFeeRepositoryProvider = extraFeeRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.gridLayoutRepositoryProvider = gridLayoutRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.settingRepositoryProvider = settingRepositoryProvider;
    this.modifierRepositoryProvider = modifierRepositoryProvider;
    this.ingredientRepositoryProvider = ingredientRepositoryProvider;
    this.printerRepositoryProvider = printerRepositoryProvider;
    this.printerSourceProvider = printerSourceProvider;
    this.loggerSourceProvider = loggerSourceProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.tableRepositoryProvider = tableRepositoryProvider;
    this.stockUnitRepositoryProvider = stockUnitRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.printingLogRepositoryProvider = printingLogRepositoryProvider;
    this.printLogSyncerProvider = printLogSyncerProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.appContextProvider = appContextProvider;
    this.appConfigProvider = appConfigProvider;
    this.staffRepositoryProvider = staffRepositoryProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.branchRepositoryProvider = branchRepositoryProvider;
    this.appTypeProviderProvider = appTypeProviderProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor, which it calls directly.
   */
  public static DataVersionSyncTaskFactory create(
      Provider<EventBus> contextProvider,
      Provider<CommonDataRepository> localVersionStoreProvider,
      Provider<ItemSource> categoryRepositoryProvider,
      Provider<DeliveryOrderRepository> itemRepositoryProvider,
      Provider<ItemListSource> discountRepositoryProvider,
      Provider<CartListSource> extraFeeRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<TaxDataSource> gridLayoutRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<OrderRepository> menuRepositoryProvider,
      Provider<CartStateStore> settingRepositoryProvider,
      Provider<cart.repository.CartRepository> modifierRepositoryProvider,
      Provider<ItemRepository> ingredientRepositoryProvider,
      Provider<PrintingService> printerRepositoryProvider,
      Provider<DiscountStore> printerSourceProvider,
      Provider<CartItemStore> loggerSourceProvider,
      Provider<CartWriter> dataSourceProvider,
      Provider<app.repository3.ItemRepository> tableRepositoryProvider,
      Provider<ListRepository> stockUnitRepositoryProvider,
      Provider<ActiveCartsTask> shopRepositoryProvider,
      Provider<PrintLogRepository> printingLogRepositoryProvider,
      Provider<PrintLogSyncUseCase> printLogSyncerProvider,
      Provider<OrderItemRepository> memberRepositoryProvider, Provider<BackgroundExecutor> appContextProvider,
      Provider<SchedulerProvider> appConfigProvider,
      Provider<MembershipSyncPollTask> staffRepositoryProvider,
      Provider<CartStore> cartStoreProvider,
      Provider<StringListSource> branchRepositoryProvider,
      Provider<DeviceRecord> appTypeProviderProvider) {
    // Arguments are passed in declaration order, unchanged.
    return new DataVersionSyncTaskFactory(contextProvider,
        localVersionStoreProvider,
        categoryRepositoryProvider,
        itemRepositoryProvider,
        discountRepositoryProvider,
        extraFeeRepositoryProvider,
        cartRepositoryProvider,
        gridLayoutRepositoryProvider,
        taxRepositoryProvider,
        menuRepositoryProvider,
        settingRepositoryProvider,
        modifierRepositoryProvider,
        ingredientRepositoryProvider,
        printerRepositoryProvider,
        printerSourceProvider,
        loggerSourceProvider,
        dataSourceProvider,
        tableRepositoryProvider,
        stockUnitRepositoryProvider,
        shopRepositoryProvider,
        printingLogRepositoryProvider,
        printLogSyncerProvider,
        memberRepositoryProvider,
        appContextProvider,
        appConfigProvider,
        staffRepositoryProvider,
        cartStoreProvider,
        branchRepositoryProvider,
        appTypeProviderProvider);
  }

  /**
   * Builds a task from already resolved values, bypassing the providers, for example in tests. Its
   * parameters follow the DataVersionSyncTask constructor order.
   */
  public static DataVersionSyncTask newInstance(EventBus localVersionStore,
      CommonDataRepository syncDataRepository, ItemSource categoryRepository,
      DeliveryOrderRepository itemRepository, ItemListSource discountRepository,
      CartListSource extraFeeRepository, CartRepository cartRepository,
      TaxDataSource gridLayoutRepository, TaxRepository taxRepository, OrderRepository menuRepository,
      CartStateStore settingRepository, cart.repository.CartRepository modifierRepository,
      ItemRepository ingredientRepository, PrintingService printerRepository,
      DiscountStore printerSource, CartItemStore loggerSource, CartWriter dataSource,
      app.repository3.ItemRepository tableRepository, ListRepository stockUnitRepository,
      ActiveCartsTask shopRepository, PrintLogRepository printingLogRepository,
      PrintLogSyncUseCase printLogSyncer, OrderItemRepository memberRepository,
      BackgroundExecutor executor, SchedulerProvider schedulerProvider,
      MembershipSyncPollTask staffRepository, CartStore cartStore, StringListSource branchRepository,
      DeviceRecord appTypeProvider) {
    // The order mirrors the task constructor. The two CartRepository types and the two
    // ItemRepository types come from different packages, so a swap among them fails to compile
    // instead of miswiring.
    return new DataVersionSyncTask(localVersionStore,
        syncDataRepository,
        categoryRepository,
        itemRepository,
        discountRepository,
        extraFeeRepository,
        cartRepository,
        gridLayoutRepository,
        taxRepository,
        menuRepository,
        settingRepository,
        modifierRepository,
        ingredientRepository,
        printerRepository,
        printerSource,
        loggerSource,
        dataSource,
        tableRepository,
        stockUnitRepository,
        shopRepository,
        printingLogRepository,
        printLogSyncer,
        memberRepository,
        executor,
        schedulerProvider,
        staffRepository,
        cartStore,
        branchRepository,
        appTypeProvider);
  }

  /**
   * Resolves each provider once, in field order, and returns a new task each call; two calls give
   * two independent tasks.
   */
  @Override
  public DataVersionSyncTask get() {
    // Provider values go straight to newInstance with no null checks, so a provider that returns
    // null passes that null into the task.
    return newInstance(contextProvider.get(),
        localVersionStoreProvider.get(),
        categoryRepositoryProvider.get(),
        itemRepositoryProvider.get(),
        discountRepositoryProvider.get(),
        extraFeeRepositoryProvider.get(),
        cartRepositoryProvider.get(),
        gridLayoutRepositoryProvider.get(),
        taxRepositoryProvider.get(),
        menuRepositoryProvider.get(),
        settingRepositoryProvider.get(),
        modifierRepositoryProvider.get(),
        ingredientRepositoryProvider.get(),
        printerRepositoryProvider.get(),
        printerSourceProvider.get(),
        loggerSourceProvider.get(),
        dataSourceProvider.get(),
        tableRepositoryProvider.get(),
        stockUnitRepositoryProvider.get(),
        shopRepositoryProvider.get(),
        printingLogRepositoryProvider.get(),
        printLogSyncerProvider.get(),
        memberRepositoryProvider.get(),
        appContextProvider.get(),
        appConfigProvider.get(),
        staffRepositoryProvider.get(),
        cartStoreProvider.get(),
        branchRepositoryProvider.get(),
        appTypeProviderProvider.get());
  }
}
