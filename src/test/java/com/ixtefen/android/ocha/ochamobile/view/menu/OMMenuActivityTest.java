/*
 * Tests the menu screen: its grid, library and search lists, adding tiles, open prices and custom
 * amounts to the cart, the stock prompt, the item screen's options, weight and item discounts, and
 * discarding on leave. Most tests call open(), which builds the shop's menu, installs a session
 * graph through reflection and builds the activity. That graph is a reflective proxy whose
 * injection methods fill the presenters with real cart tasks, all over one shared staging cart,
 * bus and menu. Two tests use a real SignedIn session instead, and poll with SignedIn.await until
 * the screen catches up. The @After hook clears the installed session graph after every test.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ocha.mobile.vn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.cart.AddItemCartAction;
import app.cart.CartFactory;
import app.cart.CartItemWatchUsecase;
import app.cart.DiscountCartAction;
import app.cart.ModifierCartAction;
import app.cart.presenter.OrderFormBinder;
import app.cart.presenter.StagingCartPresenter;
import app.cart.staging.ClearStagingCartTask;
import app.cart3.CartLoader;
import app.cart5.CartStateStore;
import app.category.model.ProductModifier;
import app.di.AppInjector;
import app.discount.model.Discount;
import app.eventbus.RxEventBus;
import app.grid.model.GridState;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.item.model.Item;
import app.item.model.ItemPrice;
import app.net.config.ShopSettings;
import app.util.MoneyFormatter;
import app.repo.ItemSource;
import app.tax.TaxDataStore;
import app.vat.TaxSettingLoader;
import cart.itemedit.CartItemPresenter;
import app.cart.CartFactoryProvider;
import app.cart.CartItemActionUsecase;
import app.cart.LoadCartWithDiscountTask;
import app.cart.RemoveItemCartAction;
import app.delivery.order.DeliveryOrderRepository;
import app.modifier.model.ModifierGroup;
import app.modifier.model.ModifierItemLink;
import app.modifier.model.ModifierSet;
import app.repository5.ItemListSource;
import com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity_;
import discount.LoadCartDiscountTask;
import modifier.ModifierManager;
import android.content.Intent;
import android.widget.LinearLayout;
import static org.robolectric.Shadows.shadowOf;
import cashdrawer.CashDrawerManager;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.schedulers.Schedulers;
import stock.CheckStockStatusTask;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.ItemIngredient;
import app.net.config.FieldUpdate;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView;
import tax.CartStore;
import tax.TaxConfig;

/**
 * The menu screen over a staging cart priced by the cart store (no taxes), with a session graph
 * that fills its presenters as sign-in leaves it: the grid, the library and search list the shop's
 * menu; a tapped tile goes into the cart and the bottom bar shows the total; leaving with unsaved
 * lines asks first and discard empties the staging cart.
 */
@RunWith(RobolectricTestRunner.class)
public class OMMenuActivityTest {

    /**
     * Runs each task at once on the calling thread, and NOW does the same for Rx through
     * Schedulers.immediate. Cart updates therefore finish within the click and looper idle, and
     * the tests can read staging directly.
     */
    private static final BackgroundExecutor HERE = Runnable::run;
    private static final SchedulerProvider NOW = Schedulers::immediate;

    /**
     * One instance per test, shared by every task that signedIn builds, so the tests read and
     * change the same objects the screen uses.
     */
    private final RxEventBus bus = new RxEventBus();
    private final StagingCart staging = new StagingCart();
    private final GridState menu = new GridState();
    private final List<ProductModifier> categories = new ArrayList<>();
    private final ShopSettings shopSettings = new ShopSettings();
    /**
     * Read through getPendingItems by the stock check; the inventory test adds an empty stock
     * before open().
     */
    private final List<IngredientStock> stocks = new ArrayList<>();
    /**
     * Returned by getItems to the item screen's discount loader; the weight test adds a percentage
     * discount here.
     */
    private final List<Discount> itemDiscounts = new ArrayList<>();

    @After
    public void endSession() throws Exception {
        // Clears the session graph so the next test does not inherit this test's proxy.
        session(null);
    }

    private static void session(AppInjector session) throws Exception {
        // The field is set by reflection on the running app; a null value clears it.
        Field field = OchaMobileApp.class.getDeclaredField("sessionComponent");
        field.setAccessible(true);
        field.set(OchaMobileApp.getApp(), session);
    }

    @SuppressWarnings("unchecked")
    private static <T> T store(Class<T> type, Map<String, Object> answers) {
        // Answers each call by method name, so overloads share one answer. A Function answer is
        // called with the call's arguments, and any other non-null answer is returned as is.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object answer = answers.get(method.getName());
            if (answer instanceof Function) {
                return ((Function<Object[], Object>) answer).apply(args);
            }
            if (answer != null) {
                return answer;
            }
            // Methods with no answer return an empty Observable if they return Observable, and
            // null otherwise. Map.of rejects null values, so leaving a name out is the only way to
            // get this default.
            return method.getReturnType() == Observable.class ? Observable.empty() : null;
        });
    }

    private static Item item(String id, int priceType, String price) {
        Item item = new Item();
        // The id is also the name, so grid cells, category lists and search all find the item by
        // the same string.
        item.clientId = id;
        item.name = id;
        item.enabled = true;
        item.categoryId = "drinks";
        ItemPrice itemPrice = new ItemPrice();
        itemPrice.clientId = id + "-price";
        itemPrice.enabled = true;
        itemPrice.isActive = true;
        // A fixed price type with a price, or the variable type with a null price; the variable
        // one is the cake that asks for its price when tapped.
        itemPrice.priceType = priceType;
        itemPrice.price = price == null ? null : new BigDecimal(price);
        item.prices = new ArrayList<>(Collections.singletonList(itemPrice));
        item.updateDeliveryType();
        return item;
    }

    private static PageItem cell(String id, GridLayoutObjectType type, int sequence) {
        // The sequence sets the cell's place on the page.
        PageItem cell = new PageItem(id, sequence);
        cell.enabled = true;
        cell.itemType = type.id;
        return cell;
    }

    /** The milk options of a latte: soy at 5. */
    private static ModifierSet milk() {
        ModifierSet milk = new ModifierSet();
        milk.clientId = "milk";
        milk.name = "Milk";
        milk.enabled = true;
        ModifierGroup soy = new ModifierGroup();
        soy.clientId = "soy";
        soy.modSetClientId = "milk";
        soy.name = "Soy";
        soy.enabled = true;
        // Soy adds 5 to the latte's price: (40 + 5) x 2 = 90 on the item screen.
        soy.price = new BigDecimal("5");
        milk.options = new ArrayList<>(Collections.singletonList(soy));
        return milk;
    }

    /** The shop's menu: one page of tea, an open-priced cake, a staff discount and a latte with milk options. */
    private void shopMenu() {
        Item tea = item("Tea", ItemPriceType.ITEM_PRICE_FIXED_VALUE.id, "30");
        Item cake = item("Cake", ItemPriceType.ITEM_PRICE_VARIABLE.id, null);
        Item latte = item("Latte", ItemPriceType.ITEM_PRICE_FIXED_VALUE.id, "40");
        // Links the latte to the "milk" set that ModifierManager fetches through
        // fetchCartListRemote, so its tile opens the item screen.
        ModifierItemLink withMilk = new ModifierItemLink("milk");
        withMilk.enabled = true;
        withMilk.isActive = true;
        latte.modSets = new ArrayList<>(Collections.singletonList(withMilk));
        Discount staff = new Discount();
        staff.clientId = "staff";
        staff.name = "Staff";
        staff.enabled = true;
        staff.value = BigDecimal.TEN;
        menu.items = new ArrayList<>(Arrays.asList(tea, cake, latte));
        // Stored under "staff" so the GRID_DISCOUNT cell with that id resolves to this discount.
        menu.itemsById.put(staff.clientId, staff);
        PageGroup page = new PageGroup();
        page.name = "Drinks";
        page.displayIndex = 0;
        page.isActive = true;
        // Four cells plus the page header give the grid's five rows: Tea at 1, Cake at 2, Staff at
        // 3 and Latte at 4.
        page.pageContent = new ArrayList<>(Arrays.asList(cell("Tea", GridLayoutObjectType.GRID_ITEM, 0),
                cell("Cake", GridLayoutObjectType.GRID_ITEM, 1), cell("staff", GridLayoutObjectType.GRID_DISCOUNT, 2),
                cell("Latte", GridLayoutObjectType.GRID_ITEM, 3)));
        menu.pageGroups = new ArrayList<>(Collections.singletonList(page));
        ProductModifier drinks = new ProductModifier();
        drinks.clientId = "drinks";
        drinks.name = "Drinks";
        // The category holds only tea and cake, so opening it in the library lists two items.
        drinks.modifierOptions = new ArrayList<>(Arrays.asList(tea, cake));
        categories.add(drinks);
    }

    /** The session graph's menu calls, filled over the staging cart as the app's session holds it. */
    private AppInjector signedIn() {
        // Both methods emit the shared shopSettings, so a setting added to it before open()
        // reaches the cart tasks.
        CartStateStore settings = store(CartStateStore.class, Map.of("loadActiveCart", Observable.just(shopSettings),
                "observeActiveCart", Observable.just(shopSettings)));
        // Empty taxes and service charges make each total a plain sum, such as 30 + 45 = 75.
        TaxConfig noTaxes = new TaxConfig();
        noTaxes.taxes = new ArrayList<>();
        noTaxes.serviceCharges = new ArrayList<>();
        CartStore cartStore = new CartStore(bus, new TaxSettingLoader(HERE, NOW,
                store(TaxDataStore.class, Map.of("getTaxSummary", Observable.just(noTaxes))), settings));
        // A Function, so each call builds an Observable over the current categories list.
        ItemSource shopCategories = store(ItemSource.class, Map.of("getPageListAll", (Function<Object[], Object>) args -> Observable.just(categories)));
        // Used for both injectPaymentView and register, and fills whichever presenter is passed as
        // the first argument.
        Function<Object[], Object> addToCart = args -> {
            CartItemPresenter presenter = (CartItemPresenter) args[0];
            // The stock check reads stocks through getPendingItems; with inventory on, an
            // ingredient at zero stock makes the cart ask before adding.
            presenter.mAddItemToCartUsecase = CartFactory.create(new AddItemCartAction(bus, staging, cartStore, menu, HERE, NOW),
                    new CheckStockStatusTask(store(app.repository4.ItemRepository.class, Map.of("getPendingItems", Observable.just(stocks))), HERE, NOW),
                    settings, HERE, NOW);
            presenter.mAddDiscountToCartUsecase = new DiscountCartAction(bus, staging, cartStore, HERE, NOW);
            presenter.mAddExtraFeeToCartUsecase = new ModifierCartAction(bus, staging, cartStore, HERE, NOW);
            // No cash drawer in this shop: a tile goes straight into the cart.
            presenter.mCashDrawerManagement = new CashDrawerManager(store(repository.ItemRepository.class, Map.of()), settings, HERE);
            return null;
        };
        ModifierManager modifierSets = new ModifierManager(store(cart.repository.CartRepository.class,
                Map.of("fetchCartListRemote", Observable.just(Collections.singletonList(milk())))), HERE);
        // Fills the item screen's presenter. It adds, edits and removes lines on the same staging
        // cart, and loads the item with its modifier sets and item discounts.
        Function<Object[], Object> itemScreen = args -> {
            app.cart4.CartItemPresenter presenter = (app.cart4.CartItemPresenter) args[0];
            presenter.mAddItemToCartUseCase = CartFactory.create(new AddItemCartAction(bus, staging, cartStore, menu, HERE, NOW),
                    new CheckStockStatusTask(null, HERE, NOW), settings, HERE, NOW);
            presenter.mEditCartItemUseCase = new CartItemActionUsecase(bus, staging, cartStore, HERE, NOW);
            presenter.mRemoveCartItemUsecase = new RemoveItemCartAction(bus, staging, cartStore, HERE, NOW);
            presenter.mLoadItemTask = new LoadCartWithDiscountTask(
                    CartFactoryProvider.create(staging, store(DeliveryOrderRepository.class, Map.of()), modifierSets, menu, HERE, NOW),
                    new LoadCartDiscountTask(store(ItemListSource.class, Map.of("getItems", Observable.just(itemDiscounts))), HERE, NOW),
                    HERE, NOW);
            return null;
        };
        // Injection methods without an answer here do nothing, because the proxy returns null for
        // them.
        return store(AppInjector.class, Map.of(
                "addObserver", (Function<Object[], Object>) args -> {
                    ((app.presenter.PermissionListPresenter) args[0]).getPermissionListTask =
                            app.loader.StringListLoaderFactory.create(store(app.source.StringListSource.class, Map.of()), HERE, NOW);
                    return null;
                },
                "injectCartItemView", itemScreen,
                "injectMenuView", (Function<Object[], Object>) args -> {
                    // The three binder calls attach a cart watcher, a cart loader and a clearing
                    // task to the staging cart presenter, all over the same staging cart and bus.
                    StagingCartPresenter presenter = (StagingCartPresenter) args[0];
                    OrderFormBinder.setPaymentInfo(presenter, new CartItemWatchUsecase(bus, staging, cartStore, HERE, NOW));
                    OrderFormBinder.setTaxInfo(presenter, new CartLoader(staging, menu, bus, shopCategories, settings, HERE, NOW));
                    OrderFormBinder.setItemInfo(presenter, new ClearStagingCartTask(bus, staging, HERE, NOW));
                    return null;
                },
                "injectPaymentView", addToCart,
                "register", addToCart));
    }

    private OMMenuActivity_ open() throws Exception {
        // The order matters: the menu and categories must be filled before the graph is installed,
        // and the graph before the activity is built so that its injection finds it.
        shopMenu();
        session(signedIn());
        ActivityController<OMMenuActivity_> controller = Robolectric.buildActivity(OMMenuActivity_.class).setup();
        // Runs the loads that the activity posted during setup, so the lists are filled when the
        // test starts.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080x1920 measure specs make the list bind its rows, so
        // findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String titleAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.oc_text_title)).getText().toString();
    }

    @Test
    public void theGridTheLibraryAndSearchListTheShopsMenu() throws Exception {
        OMMenuActivity_ menuScreen = open();

        // The grid: the page's header, then its cells in their order.
        RecyclerView grid = laidOut(menuScreen.findViewById(R.id.oc_recyclerview_menu));
        // Five rows: the page header and four cells.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Drinks", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oc_page_name)).getText().toString());
        assertEquals("Tea", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.oc_cell_name)).getText().toString());
        assertEquals("Staff", ((TextView) grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.oc_cell_name)).getText().toString());

        // The library: custom amount, discounts, surcharges and the categories; a category lists its items.
        menuScreen.findViewById(R.id.oc_library_icon).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView library = laidOut(menuScreen.findViewById(R.id.om_library_categories));
        // Four rows: custom amount, discounts, surcharges, then the Drinks category at position 3.
        assertEquals(4, library.getAdapter().getItemCount());
        assertEquals("Drinks", titleAt(library, 3));
        // Clicking the category makes the same RecyclerView list its items, so it is laid out
        // again before the count is read.
        library.findViewHolderForAdapterPosition(3).itemView.performClick();
        laidOut(library);
        assertEquals(2, library.getAdapter().getItemCount());
        assertEquals("Tea", titleAt(library, 0));

        // Search by name, ignoring case.
        menuScreen.mEditSearch.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Lets the touch on the search field take effect before the text is typed.
        ShadowLooper.idleMainLooper();
        menuScreen.mEditSearch.setText("TEA");
        RecyclerView found = laidOut(menuScreen.findViewById(R.id.om_items_and_discounts));
        // Only "Tea" contains "tea" when case is ignored; Latte, Cake and Staff do not.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Tea", titleAt(found, 0));
    }

    /** Types the amount into the shown prompt and confirms it. */
    private static void enter(OMMenuActivity_ menuScreen, String amount) {
        AddCustomAmountView prompt = menuScreen.mAddCustomAmountView;
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.mEditPrice.setText(amount);
        prompt.mBtnAdd.performClick();
        // Idles a full second so the line added by the prompt reaches the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void assertTotal(String expected, OMMenuActivity_ menuScreen) {
        // The expected text goes through the same formatter, so the currency symbol and separators
        // match the label.
        assertEquals(MoneyFormatter.formatMoneyWithSymbol(new BigDecimal(expected)), menuScreen.mTotal.getText().toString());
    }

    @Test
    public void tilesAndACustomAmountGoIntoTheCartAndLeavingDiscardsWhatWasNotSaved() throws Exception {
        OMMenuActivity_ menuScreen = open();
        RecyclerView grid = laidOut(menuScreen.findViewById(R.id.oc_recyclerview_menu));

        // Position 1 is Tea, with a fixed price of 30.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, staging.getAllItems().size());
        // One tea at 30.
        assertTotal("30.00", menuScreen);
        assertEquals(menuScreen.getString(R.string.oc_x_items, 1), menuScreen.mQuantity.getText().toString());

        // The open-priced cake asks its price first: 30 + 45.
        laidOut(grid).findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Still one line: the cake waits for its price.
        assertEquals(1, staging.getAllItems().size());
        // Lets the price prompt come up before the amount is entered.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        enter(menuScreen, "45");
        assertEquals(2, staging.getAllItems().size());
        assertTotal("75.00", menuScreen);

        // A custom amount from the library is a line of its own: 75 + 12.50.
        menuScreen.findViewById(R.id.oc_library_icon).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView library = laidOut(menuScreen.findViewById(R.id.om_library_categories));
        // Row 0 of the library is the custom amount.
        library.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        enter(menuScreen, "12.50");
        // The third line carries the custom-amount label as its name.
        assertEquals(menuScreen.getString(R.string.oc_label_custom_amount), staging.getAllItems().get(2).itemName);
        // 75 + 12.50 = 87.50, with no taxes.
        assertTotal("87.50", menuScreen);

        // Leaving asks first; discard empties the staging cart and closes the menu.
        menuScreen.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog has not changed the cart yet: all three lines are still there.
        assertEquals(3, staging.getAllItems().size());
        // The cancel button is the discard choice here: it empties the staging cart and finishes
        // the screen.
        dialog.findViewById(R.id.oc_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(staging.getAllItems().isEmpty());
        assertTrue(menuScreen.isFinishing());
    }

    @Test
    public void underASignedInSessionTheMenuTakesACustomAmountIntoTheSessionsCart() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            // No session graph is installed by reflection here; the screen uses the real session
            // that SignedIn opened.
            OMMenuActivity_ menuScreen = Robolectric.buildActivity(OMMenuActivity_.class).setup().get();
            ShadowLooper.idleMainLooper();
            menuScreen.findViewById(R.id.oc_library_icon).performClick();
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                // The library list may appear only after the session's data loads, so the test
                // polls for it while idling the main looper.
                return menuScreen.findViewById(R.id.om_library_categories) != null;
            });
            RecyclerView library = laidOut(menuScreen.findViewById(R.id.om_library_categories));
            library.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // 12500 typed as a whole amount; the total is compared with the same number formatted
            // with its symbol.
            menuScreen.mAddCustomAmountView.mEditPrice.setText("12500");
            menuScreen.mAddCustomAmountView.mBtnAdd.performClick();
            String total = MoneyFormatter.formatMoneyWithSymbol(new BigDecimal("12500"));
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> total.equals(menuScreen.mTotal.getText().toString()));
            assertEquals(total, menuScreen.mTotal.getText().toString());
        }
    }

    private static String cellName(RecyclerView grid, int position) {
        // Lays out the grid on every call, so it can be used inside a wait while rows arrive.
        return ((TextView) laidOut(grid).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.oc_cell_name)).getText().toString();
    }

    @Test
    public void underASignedInSessionTheGridShowsTheShopsPageAndATappedTileAddsItsLine() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            // The home screen opens right after sign-in and loads the session's menu; the menu screen shows the shop's page once the data sync brings it.
            Robolectric.buildActivity(com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_.class).setup();
            OMMenuActivity_ menuScreen = Robolectric.buildActivity(OMMenuActivity_.class).setup().get();
            // The seed's page comes from the cloud's grid: its name, then an item, an item, a discount and a surcharge.
            RecyclerView grid = menuScreen.findViewById(R.id.oc_recyclerview_menu);
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                // Waits for the synced page: five rows, with row 4 already bound to "Service
                // charge".
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5 && "Service charge".equals(cellName(grid, 4));
            });
            assertEquals("Main", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oc_page_name)).getText().toString());
            assertEquals(Arrays.asList("Latte", "Espresso", "Voucher 5k", "Service charge"),
                    Arrays.asList(cellName(grid, 1), cellName(grid, 2), cellName(grid, 3), cellName(grid, 4)));

            // Espresso, of one price, goes in at once (the shop's cash drawer asks its starting cash first).
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
            ShadowLooper.idleMainLooper();
            android.app.Dialog drawer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Only if a dialog with the drawer button is showing: it is confirmed, then the
            // following alert's positive button is clicked.
            if (drawer != null && drawer.isShowing() && drawer.findViewById(R.id.oc_btn_drawer) != null) {
                drawer.findViewById(R.id.oc_btn_drawer).performClick();
                ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
            String one = menuScreen.getString(R.string.oc_x_items, 1);
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return one.equals(menuScreen.mQuantity.getText().toString());
            });
            assertEquals(one, menuScreen.mQuantity.getText().toString());

            // The latte has two prices: the item screen asks which one (a second tap counts a second after the first).
            Thread.sleep(1100);
            // The grid is laid out again, so the latte's holder at position 1 exists after the
            // earlier update.
            laidOut(grid).findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowLooper.idleMainLooper();
            // The intent that started the item screen is used both to build that screen and to
            // hand its result back.
            Intent choose = shadowOf(menuScreen).getNextStartedActivityForResult().intent;
            assertEquals("item-latte", choose.getStringExtra("itemId"));
            ChooseItemActivity_ itemScreen = Robolectric.buildActivity(ChooseItemActivity_.class, choose).setup().get();
            // Two price rows; index 1 is "Large", the one picked.
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> itemScreen.mPriceContainer.getChildCount() == 2);
            assertEquals("Large", ((TextView) itemScreen.mPriceContainer.getChildAt(1).findViewById(R.id.oc_text_title)).getText().toString());
            itemScreen.mPriceContainer.getChildAt(1).performClick();
            // A menu built by hand, filled by onCreateOptionsMenu; performing main_action is the
            // same as tapping the screen's Add action.
            android.view.Menu actions = new androidx.appcompat.view.menu.MenuBuilder(itemScreen);
            itemScreen.onCreateOptionsMenu(actions);
            actions.performIdentifierAction(R.id.main_action, 0);
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(itemScreen::isFinishing);
            // Passes the item screen's result code and intent to the menu screen under the
            // request's intent.
            shadowOf(menuScreen).receiveResult(choose, shadowOf(itemScreen).getResultCode(), shadowOf(itemScreen).getResultIntent());
            String two = menuScreen.getString(R.string.oc_x_items, 2);
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return two.equals(menuScreen.mQuantity.getText().toString());
            });
            assertEquals(two, menuScreen.mQuantity.getText().toString());
        }
    }

    @Test
    public void withInventoryOnAnItemOutOfStockAsksBeforeItGoesIn() throws Exception {
        // Inventory turned on through the shared settings before open(), so the add task sees it
        // from the first tap.
        FieldUpdate inventory = new FieldUpdate();
        inventory.field = ShopSettingField.INVENTORY_ENABLED.id;
        inventory.value = "1";
        shopSettings.shopSettings = new ArrayList<>(Collections.singletonList(inventory));
        IngredientStock leaves = new IngredientStock();
        leaves.ingredientCid = "leaves";
        // Zero remaining, below its low threshold of 1.
        leaves.stockRemain = BigDecimal.ZERO;
        leaves.thresholdLow = BigDecimal.ONE;
        stocks.add(leaves);
        OMMenuActivity_ menuScreen = open();
        ItemIngredient usesLeaves = new ItemIngredient();
        usesLeaves.ingredientCid = "leaves";
        usesLeaves.enabled = true;
        // Tea gets the ingredient after open(), on the shared menu object that the add task was
        // given.
        menu.items.get(0).ingredients = new ArrayList<>(Collections.singletonList(usesLeaves));

        laidOut(menuScreen.findViewById(R.id.oc_recyclerview_menu)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Nothing goes in until the prompt is answered.
        assertTrue(staging.getAllItems().isEmpty());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(menuScreen.getString(R.string.oc_hint_no_stock_add_to_cart),
                ((TextView) dialog.findViewById(R.id.oc_text_move_table)).getText().toString());

        // Adding anyway puts it in without a second check.
        dialog.findViewById(R.id.oc_btn_yes).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, staging.getAllItems().size());
    }

    @Test
    public void anItemWithOptionsIsChosenOnTheItemScreenAndComesBackIntoTheCart() throws Exception {
        OMMenuActivity_ menuScreen = open();
        RecyclerView grid = laidOut(menuScreen.findViewById(R.id.oc_recyclerview_menu));

        // The latte has milk options: its tile opens the item screen.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Position 4 is the latte, whose milk options send it to the item screen instead of
        // straight into the cart.
        ShadowLooper.idleMainLooper();
        Intent choose = shadowOf(menuScreen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseItemActivity_.class.getName(), choose.getComponent().getClassName());
        assertEquals("Latte", choose.getStringExtra("itemId"));

        ChooseItemActivity_ itemScreen = Robolectric.buildActivity(ChooseItemActivity_.class, choose).setup().get();
        ShadowLooper.idleMainLooper();
        // Soy milk, two of them, with a note: (40 + 5) x 2.
        LinearLayout soyRow = (LinearLayout) itemScreen.mOptionContainer.getChildAt(1);
        ((LinearLayout) soyRow).getChildAt(0).performClick();
        // Row 1 of the option container is soy, and its first child is the toggle clicked above;
        // the quantity of 2 doubles the price.
        itemScreen.mOcQuantityView.setValue(2);
        itemScreen.mEditNotes.setText("less ice");
        // (40 + 5) x 2 = 90.
        assertEquals(MoneyFormatter.formatMoney(new BigDecimal("90"), false), itemScreen.mItemPriceTitle.getText().toString());
        // The screen's action (Add) in its options menu.
        android.view.Menu actions = new androidx.appcompat.view.menu.MenuBuilder(itemScreen);
        itemScreen.onCreateOptionsMenu(actions);
        actions.performIdentifierAction(R.id.main_action, 0);
        ShadowLooper.idleMainLooper();
        // Confirming adds the line to the staging cart and finishes the item screen.
        assertTrue(itemScreen.isFinishing());

        assertEquals(1, staging.getAllItems().size());
        assertEquals(2, staging.getAllItems().get(0).quantity);
        assertEquals("less ice", staging.getAllItems().get(0).note);
        assertEquals("Soy", staging.getAllItems().get(0).modifierOptionList.get(0).modOptionName);
        // The item screen's result reaches the menu tab, which shows the new total.
        shadowOf(menuScreen).receiveResult(choose, shadowOf(itemScreen).getResultCode(), shadowOf(itemScreen).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTotal("90", menuScreen);
    }

    @Test
    public void aWeighedItemWithOptionsTakesItsWeightAndAnItemDiscountOnTheItemScreen() throws Exception {
        Discount happyHour = new Discount();
        happyHour.clientId = "happy";
        happyHour.name = "Happy hour";
        happyHour.enabled = true;
        // A 10% discount, offered on the item screen and applied to the cart.
        happyHour.type = com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType.DISCOUNT_PERCENTAGE.id;
        happyHour.value = BigDecimal.TEN;
        itemDiscounts.add(happyHour);
        OMMenuActivity_ menuScreen = open();
        // The latte is sold by weight here: its tile asks the weight, then opens the item screen.
        menu.items.get(2).itemType = com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType.ITEM_TYPE_WEIGHT.id;
        laidOut(menuScreen.findViewById(R.id.oc_recyclerview_menu)).findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The fragment takes a second tap only a wall-clock second after the first.
        Thread.sleep(1100);
        // The weight is typed into the same prompt that takes custom amounts.
        menuScreen.mAddCustomAmountView.mTextWeight.setText("1.5");
        menuScreen.mAddCustomAmountView.mBtnAdd.performClick();
        ShadowLooper.idleMainLooper();
        Intent choose = shadowOf(menuScreen).getNextStartedActivityForResult().intent;
        // The weight travels to the item screen as the itemWeight extra.
        assertEquals(new BigDecimal("1.5"), choose.getSerializableExtra("itemWeight"));

        ChooseItemActivity_ itemScreen = Robolectric.buildActivity(ChooseItemActivity_.class, choose).setup().get();
        ShadowLooper.idleMainLooper();
        // Shown with three decimals.
        assertEquals("1.500", itemScreen.mEtWeight.getText().toString());
        ((LinearLayout) itemScreen.mOptionContainer.getChildAt(1)).getChildAt(0).performClick();
        // The shop's item discount is offered on the item screen: switched on.
        itemScreen.mDiscountContainer.getChildAt(0).findViewById(R.id.oc_switch_discount).performClick();
        // 40 x 1.5 + 5 for soy
        assertEquals(MoneyFormatter.formatMoney(new BigDecimal("65"), false), itemScreen.mItemPriceTitle.getText().toString());
        android.view.Menu actions = new androidx.appcompat.view.menu.MenuBuilder(itemScreen);
        itemScreen.onCreateOptionsMenu(actions);
        actions.performIdentifierAction(R.id.main_action, 0);
        ShadowLooper.idleMainLooper();

        assertEquals(1, staging.getAllItems().size());
        // compareTo ignores scale, so 1.5 and 1.500 count as equal.
        assertEquals(0, new BigDecimal("1.5").compareTo(staging.getAllItems().get(0).weight));
        // The item discount is stored on the staging cart's discounts, not on the line.
        assertEquals(1, staging.discounts.size());
        assertEquals("happy", staging.discounts.get(0).discountId);
        shadowOf(menuScreen).receiveResult(choose, shadowOf(itemScreen).getResultCode(), shadowOf(itemScreen).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // (40 x 1.5 + 5) less 10%: 65 - 6.50
        assertTotal("58.50", menuScreen);
    }
}
