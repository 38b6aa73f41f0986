/*
 * Wires a real CartItemPresenter to the cart actions over one StagingCart and one CartStore, with
 * every outside dependency a reflection proxy and every executor running on the calling thread.
 * Each presenter call therefore finishes before it returns, and the Screen fake holds what the
 * presenter last reported. The pricing tests start from a 30 fixed-price item and check totals on
 * the screen or on the cart; the last test swaps in a recording drawer repository instead.
 */
package cart.itemedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cart.AddItemCartAction;
import app.cart.CartFactory;
import app.cart.DiscountCartAction;
import app.cart.ExtraFeeToggleTask;
import app.cart.LoadCartItemsAction;
import app.cart.ModifierCartAction;
import app.cart.RemoveDiscountCartAction;
import app.cart5.CartStateStore;
import app.discount.model.Discount;
import app.event.EventBus;
import app.grid.model.GridState;
import app.item.model.Item;
import app.item.model.ItemPrice;
import app.net.config.ShopSettings;
import app.tax.TaxDataStore;
import app.vat.TaxSettingLoader;
import cartitem.CartView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartDiscountPresenter;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartItemsView;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartProductsView;
import com.ixtefen.android.ocha.ochamobile.view.cart.ExtraFeePresenter;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ocha.mobile.vn.R;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import extrafee.model.ModifierAttribute;
import cashier.CashDrawerSession;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import kotlin.Pair;
import rx.Subscriber;
import session.SessionDelegate;
import rx.Observable;
import rx.schedulers.Schedulers;
import stock.CheckStockStatusTask;
import tax.CartStore;
import tax.Surcharge;
import tax.TaxConfig;

/**
 * The menu's add-to-cart presenter on a staging cart priced by the cart store (no taxes): items by
 * tile and by price prompt, a custom amount, and a bill discount and surcharge put on and taken
 * off again through the cart's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderingTest {

    /**
     * Runs tasks on the calling thread; with the immediate scheduler below, every use case
     * completes inside the call that starts it.
     */
    private static final BackgroundExecutor HERE = Runnable::run;
    private static final SchedulerProvider NOW = Schedulers::immediate;

    /** A store that answers the named call with value and every other stream call with nothing. */
    private static <T> T store(Class<T> type, final String method, final Object value) {
        // Matches only the method name and ignores arguments; other calls returning Observable
        // complete empty and the rest return null, so a name no method has makes every stream
        // empty.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, called, args) -> called.getName().equals(method) ? Observable.just(value)
                : called.getReturnType() == Observable.class ? Observable.empty() : null));
    }

    /** The screens as the presenters see them: it keeps what they were last told. */
    static class Screen implements CartView, CartItemsView, CartProductsView {
        BigDecimal total;
        /**
         * Last item, surcharge, discount or message id the presenter asked the user about;
         * assertSame checks it is the very object passed in.
         */
        Object prompted;
        List<? extends CartDiscount> discounts;
        /**
         * Errors become AssertionErrors, so a failing use case fails the test instead of only
         * being shown.
         */
        public void onStockError(Throwable e) { throw new AssertionError(e); }
        public void addItemToCart(Pair<String, Integer> id, BigDecimal totalDisplay, int count,
                                  Set<String> discountIds, Set<String> surchargeIds) { total = totalDisplay; }
        public void onWeightedItemClick(Item item, BigDecimal weight, int position) { prompted = item; }
        public void onItemEditRequest(Item item, boolean isWeighted) { prompted = item; }
        public void onItemAmountRequest(Item item, boolean useInventoryName) { prompted = item; }
        public void onSurchargeClick(ModifierAttribute surcharge) { prompted = surcharge; }
        public void onCustomDiscountClick(Discount item) { prompted = item; }
        public void onDiscountEdit(Discount discount) { prompted = discount; }
        public void showItems(List<? extends CartDiscount> items) { discounts = items; }
        public boolean isAttached() { return true; }
        public void showProducts(List<Surcharge> surcharges) { }
        public void showLoading() { }
        public void showLoadingWhite() { }
        public void hideLoading() { }
        public void showError(Throwable e) { throw new AssertionError(e); }
        public void showMessage(int messageId) { prompted = messageId; }
        public boolean checkNetworkAvailable() { return true; }
    }

    /**
     * The single cart that every action in this test writes to and every assertion reads.
     */
    private final StagingCart cart = new StagingCart();
    private final Screen screen = new Screen();
    /**
     * The empty name matches no method, so every bus call returning Observable completes empty.
     */
    private final EventBus bus = store(EventBus.class, "", null);
    private final CartStore cartStore;
    private final CartItemPresenter presenter = new CartItemPresenter(screen);

    /**
     * Builds the CartStore over a tax config with empty tax and service charge lists, so the
     * totals asserted here carry no tax.
     */
    public MenuOrderingTest() {
        TaxConfig noTaxes = new TaxConfig();
        noTaxes.taxes = new ArrayList<>();
        noTaxes.serviceCharges = new ArrayList<>();
        cartStore = new CartStore(bus, new TaxSettingLoader(HERE, NOW,
            store(TaxDataStore.class, "getTaxSummary", noTaxes),
            store(CartStateStore.class, "loadActiveCart", new ShopSettings())));
        // A second CartStateStore stub, answering loadActiveCart with default ShopSettings, goes
        // to CartFactory.
        CartStateStore settings = store(CartStateStore.class, "loadActiveCart", new ShopSettings());
        // Use cases are set straight on the presenter's fields; the add, discount and surcharge
        // actions share cart and cartStore, so all three change the same totals.
        presenter.mAddItemToCartUsecase = CartFactory.create(
            new AddItemCartAction(bus, cart, cartStore, new GridState(), HERE, NOW),
            new CheckStockStatusTask(null, HERE, NOW), settings, HERE, NOW);
        presenter.mAddDiscountToCartUsecase = new DiscountCartAction(bus, cart, cartStore, HERE, NOW);
        presenter.mAddExtraFeeToCartUsecase = new ModifierCartAction(bus, cart, cartStore, HERE, NOW);
    }

    /**
     * Builds an item in one category with a single enabled price of the given type; a null price
     * leaves the price unset, as an open-price item needs.
     */
    private static Item item(String id, int priceType, String price) {
        Item item = new Item();
        item.clientId = id;
        item.name = id;
        item.categoryId = "drinks";
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.clientId = id + "-price";
        itemPrice.enabled = true;
        itemPrice.priceType = priceType;
        itemPrice.price = price == null ? null : new BigDecimal(price);
        item.prices = new ArrayList<>(Collections.singletonList(itemPrice));
        item.updateDeliveryType();
        return item;
    }

    /**
     * Common first step: a 30 fixed-price item at tile 0 makes the screen total 30.00, at scale
     * two.
     */
    private void addTea() {
        presenter.addItemAt(item("tea", ItemPriceType.ITEM_PRICE_FIXED_VALUE.id, "30"), 0);
        assertEquals(new BigDecimal("30.00"), screen.total);
    }

    @Test
    public void aFixedPriceTileGoesInAtOnceAndAnOpenPriceOneAsksItsPriceFirst() {
        addTea();
        Item cake = item("cake", ItemPriceType.ITEM_PRICE_VARIABLE.id, null);
        // The open-price tile is handed to the screen and not yet added: the cart still has one
        // line.
        presenter.addItemAt(cake, 1);
        assertSame(cake, screen.prompted);
        assertEquals(1, cart.getAllItems().size());

        // setCustomPrice completes the pending cake add with 45.
        presenter.setCustomPrice(new BigDecimal("45"));
        // 30 + 45
        assertEquals(new BigDecimal("75.00"), screen.total);
        assertEquals(2, cart.getAllItems().size());
    }

    @Test
    public void aCustomAmountIsALineOfItsOwnUnderTheCustomAmountLabel() {
        addTea();
        // 12.50 becomes its own line beside the tea: 30 + 12.50 = 42.50.
        presenter.addCustomAmountItem(new BigDecimal("12.50"));

        assertEquals(new BigDecimal("42.50"), screen.total);
        // The expected label is read through the app's language context.
        assertEquals(OchaMobileApp.getInstance().getLangContext().getString(R.string.oc_label_custom_amount), cart.getAllItems().get(1).itemName);
    }

    @Test
    public void aBillDiscountOfZeroAsksForAValueTenPercentComesOffAndRemovingItRestoresTheTotal() {
        addTea();
        Discount open = new Discount();
        open.type = DiscountType.DISCOUNT_PERCENTAGE.id;
        // A percentage discount whose value was never set goes to the screen to ask for one, and
        // nothing reaches the cart.
        presenter.applyDiscount(open);
        assertSame(open, screen.prompted);
        assertTrue(cart.discounts.isEmpty());

        // Copies the prompted discount and gives it 10, the value the user would enter.
        Discount tenPercent = new Discount(open);
        tenPercent.value = BigDecimal.TEN;
        presenter.applyDiscount(tenPercent);
        // 30 - 10% of 30
        assertEquals(new BigDecimal("27.00"), screen.total);

        // The discount list presenter loads the cart's discounts by cart id; showItems stores them
        // on the same Screen.
        CartDiscountPresenter discounts = new CartDiscountPresenter(screen);
        discounts.mLoadCartDiscountTask = new LoadCartItemsAction(bus, HERE, NOW, cart);
        discounts.mRemoveDiscountFromCartUsecase = new RemoveDiscountCartAction(bus, cart, cartStore, HERE, NOW);
        discounts.loadCartDiscounts(cart.clientId);
        assertEquals(1, screen.discounts.size());
        // Removing the one listed discount clears the applied discounts, and the cart's own total
        // goes back to 30.00.
        discounts.removeCartDiscount(screen.discounts.get(0));
        assertTrue(cart.getAppliedDiscounts().isEmpty());
        assertEquals(new BigDecimal("30.00"), cart.totalDisplay);
    }

    @Test
    public void aSurchargeOfZeroAsksForAPercentFivePercentGoesOnAndRemovingItRestoresTheTotal() {
        addTea();
        ModifierAttribute open = new ModifierAttribute();
        open.clientId = "service";
        open.name = "Service";
        open.value = BigDecimal.ZERO;
        // A surcharge with value zero is prompted rather than added, so the extra fees stay empty.
        presenter.applySurcharge(open);
        assertSame(open, screen.prompted);
        assertTrue(cart.getExtraFees().isEmpty());

        // A copy given 5, the percent entered, is applied.
        ModifierAttribute fivePercent = new ModifierAttribute(open);
        fivePercent.value = new BigDecimal("5");
        presenter.applySurcharge(fivePercent);
        // 30 + 5% of 30
        assertEquals(new BigDecimal("31.50"), screen.total);

        // ExtraFeeToggleTask on the same cart and store is the remove use case; removing the only
        // fee brings the cart total back to 30.00.
        ExtraFeePresenter surcharges = new ExtraFeePresenter(screen);
        surcharges.mRemoveExtraFeeFromCartUsecase = new ExtraFeeToggleTask(bus, cart, cartStore, HERE, NOW);
        surcharges.removeExtraFee(cart.getExtraFees().get(0));
        assertTrue(cart.getExtraFees().isEmpty());
        assertEquals(new BigDecimal("30.00"), cart.totalDisplay);
    }

    @Test
    public void theDrawerStartsWithTheStartingCashAsAnOpenedSessionThatIsStoredAndSent() {
        final List<String> calls = new ArrayList<>();
        // Every call to this repository is recorded by name and answers true, so the order of its
        // calls can be asserted.
        repository.ItemRepository drawerStore = (repository.ItemRepository) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {repository.ItemRepository.class},
            (proxy, called, args) -> {
                calls.add(called.getName());
                return Observable.just(true);
            });
        presenter.mStartCashDrawerSessionTask = new SessionDelegate(drawerStore, HERE, NOW);
        final List<CashDrawerSession> started = new ArrayList<>();

        // Starts with 500 of cash; the subscriber collects each session emitted and fails on any
        // error.
        presenter.startCashDrawerSession(new BigDecimal("500"), new Subscriber<CashDrawerSession>() {
            public void onCompleted() { }
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onNext(CashDrawerSession session) { started.add(session); }
        });

        assertEquals(1, started.size());
        // The decimal 500 is kept as the string "500" and the session is marked opened.
        assertEquals("500", started.get(0).startCash);
        assertEquals(CashSessionStatus.CASH_DRAWER_OPENED.id, started.get(0).status);
        // Stored first, then sent to the server.
        assertEquals(java.util.Arrays.asList("setItemEnabled", "isItemAvailable"), calls);
    }
}
