/*
 * Builds a cart summary stream by merging three sources with combineLatest: the base task's menu
 * state (re-read and re-emitted whenever a SlotListValue event arrives on the event bus), the full
 * item list from the item source, and the shop settings from the cart state store. On each
 * emission the grid state gets its added and removed keys recomputed from the staging cart, and
 * two flags are read from the settings.
 */
package app.cart3;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.List;

import cartutil.CartDiscountUtil;
import cartutil.SurchargeUtils;
import app.category.model.ProductModifier;
import app.cart5.CartStateStore;
import app.event.EventBus;
import app.grid.model.GridState;
import app.net.config.ShopSettings;
import tax.TaxUtil;
import app.repo.ItemSource;
import app.result.SlotListValue;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func3;
import rx.Subscriber;
import rx.Subscription;

/**
 * Combines the cart state, the item list and the shop settings into one summary.
 */
public class CartLoader extends BaseMenuTask<CartLoader.CartSummary> {

  private ItemSource inventoryRepo;
  private CartStateStore productRepo;

  private StagingCart cartModel;

  public CartLoader(StagingCart cartModel, GridState cartState, EventBus eventBus, ItemSource inventoryRepo, CartStateStore cartManager, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(cartState, eventBus, backgroundExecutor, schedulerProvider);
    this.inventoryRepo  = inventoryRepo;
    this.productRepo = cartManager;
    this.cartModel = cartModel;
  }

  @Override
  protected Observable<CartSummary> createTask() {
    // combineLatest emits nothing until all three sources have emitted at least once; after that,
    // an emission from any one source builds a new summary from the latest values of the other
    // two.
    return Observable.combineLatest(observeCartState(), inventoryRepo.getPageListAll(), productRepo.observeActiveCart(), new Func3<GridState, List<ProductModifier>, ShopSettings, CartSummary>() {
      @Override
      public CartSummary call(GridState orderingState, List<ProductModifier> items, ShopSettings shopSettings) {
        CartSummary summary = new CartSummary();

        // The emitted GridState is changed in place, so these key lists are overwritten on that
        // same object every time a summary is built.
        orderingState.addedKeys = CartDiscountUtil.getAddedKeys(cartModel);
        orderingState.removedKeys = SurchargeUtils.getRemovedKeys(cartModel);
        summary.cart = orderingState;
        summary.items = items;

        // With null settings both flags keep their false defaults.
        if (shopSettings != null) {
          // True only when the stored value is exactly the string "1"; a null or any other value
          // gives false.
          summary.inventoryEnabled = "1".equals(shopSettings.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED));
          summary.hasTax = TaxUtil.hasTaxEnabled(shopSettings);
        }

        return summary;
      }
    });
  }

  private Observable<GridState> observeCartState() {
    // concat emits the current menu data at once and then switches to the bus-driven stream.
    // LATEST backpressure keeps only the newest state when the consumer lags.
    return Observable.concat(
        Observable.just(getMenuData()),
        Observable.create(new Action1<Emitter<GridState>>() {
          @Override
          public void call(final Emitter<GridState> emitter) {
            // The event's payload is ignored; each event only triggers a fresh getMenuData read.
            final Subscription subscription = getEventBus().subscribe(SlotListValue.class, new Subscriber<SlotListValue>() {
              @Override
              public void onNext(SlotListValue slotListValue) {
                emitter.onNext(getMenuData());
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable throwable) {

              }
            });

            // Removes the bus subscription when the downstream unsubscribes; without it the
            // subscriber would stay registered on the bus.
            emitter.setCancellation(new Cancellable() {
              @Override
              public void cancel() throws Exception {
                getEventBus().unsubscribe(SlotListValue.class, subscription);
              }
            });

          }
        }, Emitter.BackpressureMode.LATEST));
  }

  /**
   * Non-static inner class, so every summary holds a reference to its loader.
   */
  public class CartSummary {
    public GridState cart;
    public List<ProductModifier> items;
    public boolean inventoryEnabled = false;
    public boolean hasTax = false;
  }

}
