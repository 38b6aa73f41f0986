/*
 * Supplies a PushService from twenty-eight dependencies, each held behind its own provider. The
 * constructor and create() only store the module and the providers, so nothing is resolved until
 * get() runs. Each get() asks every provider for a value in parameter order and hands the values
 * to the static provide(). provide() calls AppModule.providePushService and returns its result
 * through Preconditions.e. AppModule here resolves to the type in this package because no import
 * names it, while most of the other factories import converter.AppModule. Adding or reordering a
 * dependency means editing the fields, the constructor, create(), provide() and get() together.
 */
package app.converter;

import cart.CartRepository;
import cartdata.CartDataRepository;
import app.cart.source.CartListSource;
import app.cart5.CartStateStore;
import app.repository.CartStore;
import com.ixtefen.android.ocha.framework.service.push.PushService;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import app.delivery.order.DeliveryOrderRepository;
import base.DeviceRecord;
import app.taltavan.CheckZendeVoSyncTask;
import app.taltavan.GetZendeVoAdTask;
import inject.Provider;
import item.ItemRepository;
import itemdata.ItemDataRepository;
import app.repository5.ItemListSource;
import app.repo.ItemSource;
import list.repository.ListRepository;
import app.login2.SyncStaffInfoTask;
import app.login2.ThrowingUseCase;
import app.membership2.MembershipSyncPollTask;
import app.order.OrderCodeService;
import app.order.OrderRepository;
import app.orderitem.OrderItemRepository;
import app.printing.repository.PrintingService;
import app.provider.PrintLogSyncUseCase;
import app.verification.RemoteStringSource;
import app.source.StringListSource;
import subscription.SubscriptionRepository;
import tax.TaxRepository;
import app.datasource.TaxDataSource;

public final class ProvidePushServiceFactory implements Provider {
  /**
   * Module whose providePushService does the construction; it is passed as the instance argument
   * on every get().
   */
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the DeliveryOrderRepository that provide() receives as deliveryOrderRepository; the
   * field name differs from the type, so match it by position and type.
   */
  private final Provider<DeliveryOrderRepository> queryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * Same app.cart.source.CartListSource type that ProvideCartListSourceFactory produces, so that
   * factory can fill this slot.
   */
  private final Provider<CartListSource> cartListSourceProvider;

  private final Provider<CartStateStore> cartStateStoreProvider;

  /**
   * This is item.ItemRepository, a different type from the app.repository3.ItemRepository built by
   * ProvideItemRepositoryFactory, so that factory cannot feed this provider.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Same tax.TaxRepository type that ProvideTaxRepositoryFactory produces.
   */
  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<TaxDataSource> taxDataSourceProvider;

  /**
   * Same app.repository5.ItemListSource type that ProvideItemListSourceFactory produces.
   */
  private final Provider<ItemListSource> itemListSourceProvider;

  private final Provider<ItemSource> itemSourceProvider;

  private final Provider<CartDataRepository> cartDataRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<RemoteStringSource> remoteStringSourceProvider;

  private final Provider<ItemDataRepository> itemDataRepositoryProvider;

  private final Provider<ThrowingUseCase> throwingUseCaseProvider;

  private final Provider<PrintingService> printingServiceProvider;

  /**
   * Its value reaches provide() under the parameter name deviceSyncFunction; only position and
   * type link the two.
   */
  private final Provider<SyncStaffInfoTask> syncStaffInfoTaskProvider;

  /**
   * Same list.repository.ListRepository type that ProvideListRepositoryFactory produces.
   */
  private final Provider<ListRepository> listRepositoryProvider;

  /**
   * Same app.repository.CartStore type that ProvideCartStoreFactory produces.
   */
  private final Provider<CartStore> cartStoreProvider;

  private final Provider<OrderCodeService> orderCodeServiceProvider;

  private final Provider<PrintLogSyncUseCase> printLogSyncUseCaseProvider;

  private final Provider<MembershipSyncPollTask> membershipSyncPollTaskProvider;

  private final Provider<OrderItemRepository> orderItemRepositoryProvider;

  /**
   * This is subscription.SubscriptionRepository, not the
   * app.subscription.repository.SubscriptionRepository returned by
   * ProvideSubscriptionRepositoryFactory; the two names refer to different types.
   */
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<StringListSource> stringListSourceProvider;

  private final Provider<GetZendeVoAdTask> getZendeVoAdTaskProvider;

  private final Provider<CheckZendeVoSyncTask> checkZendeVoSyncTaskProvider;

  /**
   * Last provider asked in get(), and last argument to providePushService.
   */
  private final Provider<DeviceRecord> deviceRecordProvider;

  public ProvidePushServiceFactory(
      AppModule module,
      Provider<Gson> gsonProvider,
      Provider<DeliveryOrderRepository> queryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<CartListSource> cartListSourceProvider,
      Provider<CartStateStore> cartStateStoreProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<TaxDataSource> taxDataSourceProvider,
      Provider<ItemListSource> itemListSourceProvider,
      Provider<ItemSource> itemSourceProvider,
      Provider<CartDataRepository> cartDataRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<RemoteStringSource> remoteStringSourceProvider,
      Provider<ItemDataRepository> itemDataRepositoryProvider,
      Provider<ThrowingUseCase> throwingUseCaseProvider,
      Provider<PrintingService> printingServiceProvider,
      Provider<SyncStaffInfoTask> syncStaffInfoTaskProvider,
      Provider<ListRepository> listRepositoryProvider,
      Provider<CartStore> cartStoreProvider,
      Provider<OrderCodeService> orderCodeServiceProvider,
      Provider<PrintLogSyncUseCase> printLogSyncUseCaseProvider,
      Provider<MembershipSyncPollTask> membershipSyncPollTaskProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<StringListSource> stringListSourceProvider,
      Provider<GetZendeVoAdTask> getZendeVoAdTaskProvider,
      Provider<CheckZendeVoSyncTask> checkZendeVoSyncTaskProvider,
      Provider<DeviceRecord> deviceRecordProvider
  ) {
    // Plain assignments with no checks. A null provider goes unnoticed here and only throws a
    // NullPointerException when get() calls it.
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.queryProvider = queryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.cartListSourceProvider = cartListSourceProvider;
    this.cartStateStoreProvider = cartStateStoreProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.taxDataSourceProvider = taxDataSourceProvider;
    this.itemListSourceProvider = itemListSourceProvider;
    this.itemSourceProvider = itemSourceProvider;
    this.cartDataRepositoryProvider = cartDataRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.remoteStringSourceProvider = remoteStringSourceProvider;
    this.itemDataRepositoryProvider = itemDataRepositoryProvider;
    this.throwingUseCaseProvider = throwingUseCaseProvider;
    this.printingServiceProvider = printingServiceProvider;
    this.syncStaffInfoTaskProvider = syncStaffInfoTaskProvider;
    this.listRepositoryProvider = listRepositoryProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.orderCodeServiceProvider = orderCodeServiceProvider;
    this.printLogSyncUseCaseProvider = printLogSyncUseCaseProvider;
    this.membershipSyncPollTaskProvider = membershipSyncPollTaskProvider;
    this.orderItemRepositoryProvider = orderItemRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.stringListSourceProvider = stringListSourceProvider;
    this.getZendeVoAdTaskProvider = getZendeVoAdTaskProvider;
    this.checkZendeVoSyncTaskProvider = checkZendeVoSyncTaskProvider;
    this.deviceRecordProvider = deviceRecordProvider;
  }

  /**
   * Static entry point that passes each argument unchanged, in the same order, to the constructor.
   */
  public static ProvidePushServiceFactory create(
      AppModule module,
      Provider<Gson> gsonProvider,
      Provider<DeliveryOrderRepository> queryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<CartListSource> cartListSourceProvider,
      Provider<CartStateStore> cartStateStoreProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<TaxDataSource> taxDataSourceProvider,
      Provider<ItemListSource> itemListSourceProvider,
      Provider<ItemSource> itemSourceProvider,
      Provider<CartDataRepository> cartDataRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<RemoteStringSource> remoteStringSourceProvider,
      Provider<ItemDataRepository> itemDataRepositoryProvider,
      Provider<ThrowingUseCase> throwingUseCaseProvider,
      Provider<PrintingService> printingServiceProvider,
      Provider<SyncStaffInfoTask> syncStaffInfoTaskProvider,
      Provider<ListRepository> listRepositoryProvider,
      Provider<CartStore> cartStoreProvider,
      Provider<OrderCodeService> orderCodeServiceProvider,
      Provider<PrintLogSyncUseCase> printLogSyncUseCaseProvider,
      Provider<MembershipSyncPollTask> membershipSyncPollTaskProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<StringListSource> stringListSourceProvider,
      Provider<GetZendeVoAdTask> getZendeVoAdTaskProvider,
      Provider<CheckZendeVoSyncTask> checkZendeVoSyncTaskProvider,
      Provider<DeviceRecord> deviceRecordProvider) {
    return new ProvidePushServiceFactory(
        module,
        gsonProvider,
        queryProvider,
        cartRepositoryProvider,
        cartListSourceProvider,
        cartStateStoreProvider,
        itemRepositoryProvider,
        taxRepositoryProvider,
        taxDataSourceProvider,
        itemListSourceProvider,
        itemSourceProvider,
        cartDataRepositoryProvider,
        orderRepositoryProvider,
        remoteStringSourceProvider,
        itemDataRepositoryProvider,
        throwingUseCaseProvider,
        printingServiceProvider,
        syncStaffInfoTaskProvider,
        listRepositoryProvider,
        cartStoreProvider,
        orderCodeServiceProvider,
        printLogSyncUseCaseProvider,
        membershipSyncPollTaskProvider,
        orderItemRepositoryProvider,
        subscriptionRepositoryProvider,
        stringListSourceProvider,
        getZendeVoAdTaskProvider,
        checkZendeVoSyncTaskProvider,
        deviceRecordProvider);
  }

  /**
   * Builds a PushService from values that are already resolved, without needing a factory
   * instance. The arguments go to providePushService in the order they arrive.
   */
  public static PushService provide(
      AppModule instance,
      Gson gson,
      DeliveryOrderRepository deliveryOrderRepository,
      CartRepository cartRepository,
      CartListSource cartListSource,
      CartStateStore cartStateStore,
      ItemRepository itemRepository,
      TaxRepository taxRepository,
      TaxDataSource taxDataSource,
      ItemListSource itemListSource,
      ItemSource itemSource,
      CartDataRepository cartDataRepository,
      OrderRepository orderRepository,
      RemoteStringSource remoteStringSource,
      ItemDataRepository itemDataRepository,
      ThrowingUseCase throwingUseCase,
      PrintingService printingService,
      SyncStaffInfoTask deviceSyncFunction,
      ListRepository listRepository,
      CartStore cartStore,
      OrderCodeService orderCodeService,
      PrintLogSyncUseCase printLogSyncUseCase,
      MembershipSyncPollTask membershipSyncPollTask,
      OrderItemRepository orderItemRepository,
      SubscriptionRepository subscriptionRepository,
      StringListSource stringListSource,
      GetZendeVoAdTask getZendeVoAdTask,
      CheckZendeVoSyncTask checkZendeVoSyncTask,
      DeviceRecord deviceRecord
  ) {
    // The module's return value passes through Preconditions.e before it is returned; this class
    // keeps no cached result, so each call runs the module method again.
    return Preconditions.e(instance.providePushService(
        gson,
        deliveryOrderRepository,
        cartRepository,
        cartListSource,
        cartStateStore,
        itemRepository,
        taxRepository,
        taxDataSource,
        itemListSource,
        itemSource,
        cartDataRepository,
        orderRepository,
        remoteStringSource,
        itemDataRepository,
        throwingUseCase,
        printingService,
        deviceSyncFunction,
        listRepository,
        cartStore,
        orderCodeService,
        printLogSyncUseCase,
        membershipSyncPollTask,
        orderItemRepository,
        subscriptionRepository,
        stringListSource,
        getZendeVoAdTask,
        checkZendeVoSyncTask,
        deviceRecord));
  }

  /**
   * Java evaluates these arguments left to right, so gsonProvider is asked first and
   * deviceRecordProvider last. If any provider throws, the providers after it are not asked and no
   * PushService is built.
   */
  @Override
  public PushService get() {
    // Every parameter of provide() has its own distinct type, so swapping two of these calls would
    // not compile; this keeps each provider paired with the right parameter.
    return provide(
        module,
        gsonProvider.get(),
        queryProvider.get(),
        cartRepositoryProvider.get(),
        cartListSourceProvider.get(),
        cartStateStoreProvider.get(),
        itemRepositoryProvider.get(),
        taxRepositoryProvider.get(),
        taxDataSourceProvider.get(),
        itemListSourceProvider.get(),
        itemSourceProvider.get(),
        cartDataRepositoryProvider.get(),
        orderRepositoryProvider.get(),
        remoteStringSourceProvider.get(),
        itemDataRepositoryProvider.get(),
        throwingUseCaseProvider.get(),
        printingServiceProvider.get(),
        syncStaffInfoTaskProvider.get(),
        listRepositoryProvider.get(),
        cartStoreProvider.get(),
        orderCodeServiceProvider.get(),
        printLogSyncUseCaseProvider.get(),
        membershipSyncPollTaskProvider.get(),
        orderItemRepositoryProvider.get(),
        subscriptionRepositoryProvider.get(),
        stringListSourceProvider.get(),
        getZendeVoAdTaskProvider.get(),
        checkZendeVoSyncTaskProvider.get(),
        deviceRecordProvider.get());
  }
}
