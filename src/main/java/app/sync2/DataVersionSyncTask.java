/*
 * Runs a two-phase data sync as an RxTask. First it loads the server's version list and, for each
 * data type whose locally stored version is older, queues that type's refresh. The queued work
 * runs one request after another, and only its last value is emitted. Then six base fetches run in
 * parallel, again emitting only the last value. The device record's app type and cart sync mode
 * decide which types may be refreshed at all.
 */
package app.sync2;

import static app.order2.DataVersionKeys.CART;
import static app.order2.DataVersionKeys.CATEGORY;
import static app.order2.DataVersionKeys.DISCOUNT;
import static app.order2.DataVersionKeys.EXTRA_FEE;
import static app.order2.DataVersionKeys.GRID_LAYOUT;
import static app.order2.DataVersionKeys.INGREDIENT;
import static app.order2.DataVersionKeys.INGREDIENT_STOCK;
import static app.order2.DataVersionKeys.ITEM;
import static app.order2.DataVersionKeys.MEMBER_POINT;
import static app.order2.DataVersionKeys.MEMBER_RULE;
import static app.order2.DataVersionKeys.MODIFIER;
import static app.order2.DataVersionKeys.PRINTER;
import static app.order2.DataVersionKeys.SETTING;
import static app.order2.DataVersionKeys.STOCK_UNIT;
import static app.order2.DataVersionKeys.TABLE;
import static app.order2.DataVersionKeys.TAX;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType.APP_OCHA_APP;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType.APP_OCHA_MANAGER;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType.APP_OCHA_MOBILE;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_CART;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_CATEGORY;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_DISCOUNT;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_EXTRA_FEE;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_GRID_LAYOUT;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_INGREDIENT;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_INGREDIENT_STOCK;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_ITEM;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_MEMBER_POINT;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_MEMBER_RULE;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_MODIFIER;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_ORDER;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_PRINTER;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_PRINTING_LOG;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_SETTING;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_STAFF;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_STOCK_UNIT;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_TABLE;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType.VER_TAX;
import static com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType.PRINTING_LOG_TYPE_CART;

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
import app.model.version.VersionInfo;
import app.order.OrderRepository;
import app.order2.Logger3;
import app.orderitem.OrderItemRepository;
import app.printing.repository.PrintingService;
import app.provider.PrintLogSyncUseCase;
import app.repo.ItemSource;
import app.repository.CartStore;
import app.repository4.ItemRepository;
import app.repository5.ItemListSource;
import app.source.StringListSource;
import app.task.RxTask;

import base.DeviceRecord;

import cart.CartRepository;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import list.repository.ListRepository;

import tax.TaxRepository;

import printing.PrintJob;

import printlog.repository.PrintLogRepository;

import common.Pair;

import rx.Observable;
import rx.functions.Func1;

import usecase.ActiveCartsTask;

/**
 * Each field is assigned once in the constructor and read when createTask builds the observable
 * chain, so changing a collaborator means building a new task.
 */
public class DataVersionSyncTask extends RxTask<Object> {
  private ItemSource categoryRepository;

  private OrderRepository menuRepository;

  /**
   * Used for cart ids in the print-log sync, for cart loads since a stored version, and as one of
   * the base fetches.
   */
  private CartRepository cartRepository;

  private TaxDataSource gridLayoutRepository;

  private CartWriter dataSource;

  private PrintLogRepository printingLogRepository;

  /**
   * Provides the server version list and the locally stored version per key; each refresh decision
   * compares the two.
   */
  private CommonDataRepository syncDataRepository;

  private DeliveryOrderRepository itemRepository;

  private ItemListSource discountRepository;

  private CartListSource extraFeeRepository;

  /**
   * Its keyword fetch is appended to the request list on each version sync that gets a non-null
   * server list.
   */
  private StringListSource branchRepository;

  private TaxRepository taxRepository;

  private CartStateStore settingRepository;

  private cart.repository.CartRepository modifierRepository;

  private ItemRepository ingredientRepository;

  private app.repository3.ItemRepository tableRepository;

  private PrintingService printerRepository;

  private ListRepository stockUnitRepository;

  /**
   * Its task joins the request list only for the APP_OCHA_APP app type.
   */
  private ActiveCartsTask shopRepository;

  /**
   * Shared use case whose printLogs field syncPrintLogs fills before calling createTask.
   */
  private PrintLogSyncUseCase printLogSyncer;

  private OrderItemRepository memberRepository;

  /**
   * Its task is added at most once per run, however many staff entries the server reports.
   */
  private MembershipSyncPollTask staffRepository;

  /**
   * Asked for the lock state whenever the server lists a cart version, whatever the cart sync
   * mode.
   */
  private CartStore cartStore;

  /**
   * Gives the app type and the cart sync mode that gate the grid layout, table, print log, member
   * and cart refreshes.
   */
  private DeviceRecord appTypeProvider;

  private DiscountStore printerSource;

  private CartItemStore loggerSource;

  /**
   * Stores the collaborators and hands the executor and scheduler provider to RxTask.
   */
  public DataVersionSyncTask(EventBus localVersionStore,
      CommonDataRepository syncDataRepository,
      ItemSource categoryRepository,
      DeliveryOrderRepository itemRepository,
      ItemListSource discountRepository,
      CartListSource extraFeeRepository,
      CartRepository cartRepository,
      TaxDataSource gridLayoutRepository,
      TaxRepository taxRepository,
      OrderRepository menuRepository,
      CartStateStore settingRepository,
      cart.repository.CartRepository modifierRepository,
      ItemRepository ingredientRepository,
      PrintingService printerRepository,
      DiscountStore printerSource,
      CartItemStore loggerSource,
      CartWriter dataSource,
      app.repository3.ItemRepository tableRepository,
      ListRepository stockUnitRepository,
      ActiveCartsTask shopRepository,
      PrintLogRepository printingLogRepository,
      PrintLogSyncUseCase printLogSyncer,
      OrderItemRepository memberRepository,
      BackgroundExecutor executor,
      SchedulerProvider schedulerProvider,
      MembershipSyncPollTask staffRepository,
      CartStore cartStore,
      StringListSource branchRepository,
      DeviceRecord appTypeProvider) {
    super(executor, schedulerProvider);
    this.syncDataRepository = syncDataRepository;
    this.categoryRepository = categoryRepository;
    this.itemRepository = itemRepository;
    this.discountRepository = discountRepository;
    this.extraFeeRepository = extraFeeRepository;
    this.cartRepository = cartRepository;
    this.gridLayoutRepository = gridLayoutRepository;
    this.taxRepository = taxRepository;
    this.menuRepository = menuRepository;
    this.settingRepository = settingRepository;
    this.modifierRepository = modifierRepository;
    this.ingredientRepository = ingredientRepository;
    this.printerSource = printerSource;
    this.loggerSource = loggerSource;
    this.dataSource = dataSource;
    this.tableRepository = tableRepository;
    this.printerRepository = printerRepository;
    this.stockUnitRepository = stockUnitRepository;
    this.shopRepository = shopRepository;
    this.printingLogRepository = printingLogRepository;
    this.memberRepository = memberRepository;
    this.printLogSyncer = printLogSyncer;
    this.staffRepository = staffRepository;
    this.appTypeProvider = appTypeProvider;
    this.cartStore = cartStore;
    this.branchRepository = branchRepository;
  }

  /**
   * concat subscribes to the base sync only after the version sync completes, so version-driven
   * refreshes finish before the base fetches start. An error in the first phase ends the stream
   * before the second phase runs.
   */
  @Override
  protected Observable<Object> createTask() {
    return Observable.concat(buildVersionSync(), createBaseSync());
  }

  /**
   * Fetches the cart id pair and asks for cart print logs newer than version. Emits FALSE for a
   * null pair, TRUE when no logs come back, and otherwise the first value of the print-log sync.
   */
  private Observable<Boolean> syncPrintLogs(final long version) {
    return cartRepository.getCartIds()
        .flatMap(new Func1<Pair<List<Long>, List<String>>, Observable<Boolean>>() {
          @Override
          public Observable<Boolean> call(final Pair<List<Long>, List<String>> entityId) {
            // A null pair yields FALSE without querying logs.
            if (entityId != null) {
              List<String> itemIds = entityId.second;
              // Only the pair's second list is used as the ids, together with the stored print-log
              // version and the cart log type id.
              return printingLogRepository.queryPrintLogs(itemIds, version,
                  PRINTING_LOG_TYPE_CART.id)
                  .flatMap(new Func1<List<PrintJob>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final List<PrintJob> logs) {
                      // Null or empty logs skip the sync use case and report TRUE.
                      if (logs != null && !logs.isEmpty()) {
                        // The use case takes its input from this field, so the field must be set
                        // before createTask builds its observable.
                        printLogSyncer.printLogs = logs;
                        // take(1) completes after the first result, so the enclosing concat can
                        // move on to its next request.
                        return printLogSyncer.createTask().take(1);
                      }
                      return Observable.just(Boolean.TRUE);
                    }
                  });
            }
            return Observable.just(Boolean.FALSE);
          }
        });
  }

  /**
   * Base fetches that run on each sync, after the version-driven phase.
   */
  private Observable<Object> createBaseSync() {
    List<Observable<?>> fgReqList = new ArrayList<>();
    fgReqList.add(categoryRepository.getB());
    fgReqList.add(menuRepository.getB());
    fgReqList.add(cartRepository.getB());
    fgReqList.add(gridLayoutRepository.getB());
    fgReqList.add(printerRepository.getB());
    fgReqList.add(printingLogRepository.getB());
    // merge subscribes to all six at once. takeLast(1) waits until all complete and emits only the
    // final item; if all complete empty, nothing is emitted.
    return Observable.merge(fgReqList).takeLast(1);
  }

  /**
   * Turns the server version list into an ordered list of refresh requests.
   */
  private Observable<Object> buildVersionSync() {
    return syncDataRepository.loadCommonData()
        .flatMap(new Func1<List<VersionInfo>, Observable<?>>() {
          @Override
          public Observable<?> call(final List<VersionInfo> result) {
            // The list is built fresh for each emitted version list, so requests never carry over
            // between runs.
            List<Observable<?>> fgReqList = new ArrayList<>();
            // A null version list emits a single null and queues none of the requests, including
            // the shop, staff and keyword tasks.
            if (result == null) {
              return Observable.just(null);
            }

            // Staff entries only set this flag; the staff task is added after the loop so it
            // appears at most once.
            boolean hasStaff = false;
            // Each entry is matched by its verType against the type constants. A type with no
            // branch is ignored, and duplicate entries of one type each add their own request.
            for (VersionInfo versionInfo : result) {
              if (versionInfo.verType == VER_CATEGORY.id) {
                // Refresh only when the stored version is older: a stored 5 against a server 7
                // adds the page-list fetch, while a stored 7 against 7 adds nothing.
                if (syncDataRepository.getTimestampByKey(CATEGORY) < versionInfo.verNum) {
                  fgReqList.add(categoryRepository.getPageList());
                }
              } else if (versionInfo.verType == VER_STOCK_UNIT.id) {
                if (syncDataRepository.getTimestampByKey(STOCK_UNIT) < versionInfo.verNum) {
                  fgReqList.add(stockUnitRepository.getAll2());
                }
              } else if (versionInfo.verType == VER_ITEM.id) {
                if (syncDataRepository.getTimestampByKey(ITEM) < versionInfo.verNum) {
                  fgReqList.add(itemRepository.findOrders("", -1));
                }
              } else if (versionInfo.verType == VER_DISCOUNT.id) {
                if (syncDataRepository.getTimestampByKey(DISCOUNT) < versionInfo.verNum) {
                  fgReqList.add(discountRepository.getRecentItems());
                }
              } else if (versionInfo.verType == VER_EXTRA_FEE.id) {
                if (syncDataRepository.getTimestampByKey(EXTRA_FEE) < versionInfo.verNum) {
                  fgReqList.add(extraFeeRepository.loadCarts());
                }
              } else if (versionInfo.verType == VER_GRID_LAYOUT.id) {
                // Grid layout refreshes only for the APP_OCHA_APP and APP_OCHA_MOBILE app types,
                // and only when the stored version is older.
                if ((appTypeProvider.getAppType() == APP_OCHA_APP.id || appTypeProvider.getAppType()
                    == APP_OCHA_MOBILE.id)
                    && syncDataRepository.getTimestampByKey(GRID_LAYOUT) < versionInfo.verNum) {
                  fgReqList.add(gridLayoutRepository.fetchItems());
                }
              } else if (versionInfo.verType == VER_TAX.id) {
                if (syncDataRepository.getTimestampByKey(TAX) < versionInfo.verNum) {
                  fgReqList.add(taxRepository.getTaxes());
                }
              } else if (versionInfo.verType == VER_SETTING.id) {
                if (syncDataRepository.getTimestampByKey(SETTING) < versionInfo.verNum) {
                  fgReqList.add(settingRepository.observeSyncState());
                }
              } else if (versionInfo.verType == VER_PRINTER.id) {
                if (syncDataRepository.getTimestampByKey(PRINTER) < versionInfo.verNum) {
                  Logger3.infof("%s: sync remote printer info", "[Printer Log]");
                  fgReqList.add(printerRepository.getAll());
                }
              } else if (versionInfo.verType == VER_ORDER.id) {
                // nothing is synced for order versions
              } else if (versionInfo.verType == VER_CART.id) {
                // Cart sync mode 1 skips the cart reload; any other mode compares versions.
                if (appTypeProvider.getCartSyncMode() != 1) {
                  // The stored cart version is both the value compared and the argument to
                  // getCartsByOrderId: a stored 10 against a server 12 loads with 10.
                  long productId = syncDataRepository.getTimestampByKey(CART);
                  if (productId < versionInfo.verNum) {
                    fgReqList.add(cartRepository.getCartsByOrderId(productId));
                  }
                }
                // Added for each cart entry, even in sync mode 1, with the server's version
                // number.
                fgReqList.add(cartStore.isCartLocked(versionInfo.verNum));
              } else if (versionInfo.verType == VER_MODIFIER.id) {
                if (syncDataRepository.getTimestampByKey(MODIFIER) < versionInfo.verNum) {
                  fgReqList.add(modifierRepository.fetchCartList(true));
                }
              } else if (versionInfo.verType == VER_INGREDIENT.id) {
                if (syncDataRepository.getTimestampByKey(INGREDIENT) < versionInfo.verNum) {
                  fgReqList.add(ingredientRepository.getEntries());
                }
              } else if (versionInfo.verType == VER_INGREDIENT_STOCK.id) {
                if (syncDataRepository.getTimestampByKey(INGREDIENT_STOCK) < versionInfo.verNum) {
                  fgReqList.add(ingredientRepository.getItems());
                }
              } else if (versionInfo.verType == VER_TABLE.id) {
                // Tables refresh only for the APP_OCHA_APP and APP_OCHA_MOBILE app types.
                if (appTypeProvider.getAppType() == APP_OCHA_APP.id || appTypeProvider.getAppType()
                    == APP_OCHA_MOBILE.id) {
                  if (syncDataRepository.getTimestampByKey(TABLE) < versionInfo.verNum) {
                    fgReqList.add(tableRepository.observeByState(true));
                  }
                }
              } else if (versionInfo.verType == VER_PRINTING_LOG.id) {
                // Print logs sync only for the APP_OCHA_APP and APP_OCHA_MOBILE app types. The
                // stored version is read by a literal key rather than a DataVersionKeys constant.
                if (appTypeProvider.getAppType() == APP_OCHA_APP.id || appTypeProvider.getAppType()
                    == APP_OCHA_MOBILE.id) {
                  if (syncDataRepository.getTimestampByKey("DATA_VERSION_PRINT_LOG") < versionInfo.verNum) {
                    // The stored print-log version is read again and passed on, so syncPrintLogs
                    // queries logs newer than the local version.
                    fgReqList.add(
                        syncPrintLogs(syncDataRepository.getTimestampByKey("DATA_VERSION_PRINT_LOG")));
                  }
                }
              } else if (versionInfo.verType == VER_MEMBER_RULE.id) {
                // Member rules refresh only for the APP_OCHA_APP and APP_OCHA_MANAGER app types.
                if (appTypeProvider.getAppType() == APP_OCHA_APP.id
                    || appTypeProvider.getAppType() == APP_OCHA_MANAGER.id) {
                  if (syncDataRepository.getTimestampByKey(MEMBER_RULE) < versionInfo.verNum) {
                    fgReqList.add(memberRepository.loadOrderSnapshot());
                  }
                }
              } else if (versionInfo.verType == VER_MEMBER_POINT.id) {
                if (appTypeProvider.getAppType() == APP_OCHA_APP.id
                    || appTypeProvider.getAppType() == APP_OCHA_MANAGER.id) {
                  // Member points compare against getSavedVersionByKey rather than
                  // getTimestampByKey, unlike the branches above.
                  if (syncDataRepository.getSavedVersionByKey(MEMBER_POINT) < versionInfo.verNum) {
                    fgReqList.add(memberRepository.hasPendingOrders());
                  }
                }
              } else if (versionInfo.verType == VER_STAFF.id) {
                // Staff is flagged when the version stored under the literal member-version key is
                // older than the server's.
                if (syncDataRepository.getSavedVersionByKey("DATA_VERSION_MEMBER_VERSION") < versionInfo.verNum) {
                  hasStaff = true;
                }
              }
            }

            // The shop task runs only for the APP_OCHA_APP app type, and after all version-driven
            // requests.
            if (appTypeProvider.getAppType() == APP_OCHA_APP.id) {
              fgReqList.add(shopRepository.createTask());
            }
            if (hasStaff) {
              // take(1) lets the staff task complete after its first value, so later requests in
              // the concat can start.
              fgReqList.add(staffRepository.createTask().take(1));
            }

            // The keyword fetch always comes last, so under takeLast(1) its single value is
            // usually what this phase emits.
            fgReqList.add(branchRepository.fetchKeywords().take(1));
            if (!fgReqList.isEmpty()) {
              // concat runs the requests one at a time in list order, each starting after the
              // previous one completes. takeLast(1) then emits only the last value of the whole
              // sequence.
              return Observable.concat(fgReqList)
                  .takeLast(1);
            }

            return Observable.just(null);
          }
        });
  }
}
