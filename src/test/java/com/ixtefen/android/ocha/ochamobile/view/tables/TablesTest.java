/*
 * Robolectric tests of the area and no-area table screens and of the bills and merge screens. Most
 * tests use open, which replaces OchaMobileApp's sessionComponent with a reflective proxy. Its
 * inject methods fill the table presenters with the app's real tasks over the test's lists of
 * bills and areas, a shared staging cart and shop settings. Background work runs inline and
 * results are posted to the main looper. The other tests sign in with SignedIn and wait for the
 * cloud sync or for a loopback host joined as a waiter, then drive the same screens over the real
 * session. endSession clears the session field after every test.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity;
import com.ocha.mobile.vn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.cart.CartChangeCheckerFactory;
import app.cart.CartItemWatchUsecase;
import app.cart.LoadCartListTask;
import app.cart.LoadSavedCartTask;
import app.cart.MonitorCartPrintCountTask;
import app.cart.MonitorCartUpdateTask;
import app.cart.staging.DineInCartTask;
import app.cart.staging.LoadEnabledAreasTask;
import app.cart.staging.ProductLoaderFactory;
import app.cart5.CartStateStore;
import app.config4.LoadSettingTask2;
import app.di.AppInjector;
import app.eventbus.RxEventBus;
import app.net.config.FieldUpdate;
import app.net.config.ShopSettings;
import app.presenter.BasePresenter;
import app.presenter.BaseView;
import app.repository3.AreaManager;
import app.repository3.ItemRepository;
import app.repository3.ProductRepository;
import app.tax.TaxDataStore;
import app.vat.TaxSettingLoader;
import cart.CartRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.schedulers.Schedulers;
import table.Area;
import table.Table;
import table.TableInfo;
import tax.CartStore;
import tax.TaxConfig;

/**
 * The table screens over the session's stores: a shop's areas and their tables with the tables that
 * hold bills, a shop without areas, and a table opened on a new bill, on its bill, or on one of its
 * bills picked from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /** The screen that hosts the tables, as the home screen does. */
    public static class Host extends BaseActivity<BasePresenter<BaseView>> {
    }

    /**
     * These bills are what the cart repository proxy returns. Each call copies the list, so bills
     * added before open are the ones the screens see.
     */
    private final List<Cart> saved = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    /**
     * A single staging cart is shared by every task the proxy builds, so after a tap the tests
     * read clientId, stagingTable and dineType from it.
     */
    private final StagingCart staging = new StagingCart();
    /**
     * Work handed to the background runs at once on the calling thread.
     */
    private final BackgroundExecutor here = Runnable::run;
    /** Results reach the screens on the main thread, after the screen is up, as in the app. */
    private final SchedulerProvider now = () -> Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));
    /**
     * A single bus is shared by all the tasks built here, so an event posted by one task reaches
     * the others.
     */
    private final RxEventBus bus = new RxEventBus();
    /**
     * This field is not final so that tests can set shopSettings before open. The settings store's
     * answers read the field only when they are called.
     */
    private ShopSettings settings = new ShopSettings();

    @After
    public void endSession() throws Exception {
        // Sets the field back to null after every test, so the next test does not start with this
        // test's injector.
        session(null);
    }

    private static void session(AppInjector session) throws Exception {
        // sessionComponent is private, so reflection writes it on the instance that getApp
        // returns.
        Field field = OchaMobileApp.class.getDeclaredField("sessionComponent");
        field.setAccessible(true);
        field.set(OchaMobileApp.getApp(), session);
    }

    @SuppressWarnings("unchecked")
    private static <T> T store(Class<T> type, Map<String, Object> answers) {
        // The proxy answers by method name alone, so all overloads of a name share one answer.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) {
                Object answer = answers.get(method.getName());
                // A Function answer is given the call's argument array, and any other answer is
                // returned as it is.
                return answer instanceof Function ? ((Function<Object[], Object>) answer).apply(args) : answer;
            }
            // Methods with no answer return an empty Observable when the return type is exactly
            // Observable, and null otherwise. A method with a primitive return type therefore
            // needs an answer, because a null cannot be unboxed.
            return method.getReturnType() == Observable.class ? Observable.empty() : null;
        });
    }

    /**
     * This only fixes the lambda's type, since Map.of takes its values as Object.
     */
    private static Function<Object[], Object> answer(Function<Object[], Object> f) {
        return f;
    }

    public static Table table(String id, String name, Area area) {
        Table table = new Table(name);
        table.clientId = id;
        table.enabled = true;
        // With no area, the table's area fields stay null, as for a shop without areas.
        table.areaClientId = area == null ? null : area.clientId;
        table.areaName = area == null ? null : area.name;
        return table;
    }

    /**
     * Every table passed in is relinked to the new area before it is added.
     */
    public static Area area(String id, String name, boolean enabled, Table... tables) {
        Area area = new Area();
        area.clientId = id;
        area.name = name;
        area.enabled = enabled;
        area.tables = new ArrayList<>();
        for (Table t : tables) {
            t.areaClientId = id;
            t.areaName = name;
            area.tables.add(t);
        }
        return area;
    }

    /**
     * A dine-in bill in saved status, linked to one table and holding one line of 45000.
     */
    public static Cart bill(String id, Table table, long clientTime) {
        Cart cart = new Cart();
        cart.clientId = id;
        cart.enabled = true;
        cart.setStatus(Cart.STATUS_SAVED);
        cart.dineType = DineType.DINE_IN.id;
        cart.clientTime = clientTime;
        TableInfo info = new TableInfo(id, table);
        info.enabled = true;
        cart.tables = new ArrayList<>(Collections.singletonList(info));
        cart.items.add(line(id + "-1"));
        return cart;
    }

    /** A line of one at 45000. */
    public static CartItem line(String id) {
        CartItem line = new CartItem();
        line.clientId = id;
        line.enabled = true;
        line.quantity = 1;
        line.cartItemPrice = new com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice();
        line.cartItemPrice.clientId = id + "-price";
        line.cartItemPrice.enabled = true;
        line.cartItemPrice.price = new java.math.BigDecimal("45000");
        return line;
    }

    private CartRepository carts() {
        // The four list methods all answer with a copy of every saved bill.
        Function<Object[], Object> all = args -> Observable.just(new ArrayList<>(saved));
        // getCart filters the saved bills by the client id in its first argument and emits at most
        // one bill, or none when the id is unknown.
        return store(CartRepository.class, Map.of("getActiveCarts", all, "getAll", all, "getCarts", all, "loadAll", all,
                "getCart", answer(args -> Observable.from(saved).filter(c -> c.clientId.equals(args[0])).take(1))));
    }

    private CartStateStore settingsStore() {
        // Both methods answer with the test's current ShopSettings.
        return store(CartStateStore.class, Map.of("loadActiveCart", answer(args -> Observable.just(settings)), "observeActiveCart", answer(args -> Observable.just(settings))));
    }

    private CartStore cartStore(CartStateStore settingsStore) {
        // getTaxSummary answers with a default TaxConfig, so the tax setup carries nothing from
        // the test.
        TaxDataStore taxes = store(TaxDataStore.class, Map.of("getTaxSummary", Observable.just(new TaxConfig())));
        return new CartStore(bus, new TaxSettingLoader(here, now, taxes, settingsStore));
    }

    /** The tasks the table presenters run, over the session's stores (here the test's). */
    private void fill(TablePresenter<?> presenter) {
        // Each fill call builds fresh proxies, but they all read the same lists and the same
        // staging cart.
        CartRepository carts = carts();
        CartStateStore settingsStore = settingsStore();
        CartStore cartStore = cartStore(settingsStore);
        // observeAll answers with a copy of the area list, and the enabled-areas task reads the
        // areas through it.
        ItemRepository areaStore = store(ItemRepository.class, Map.of("observeAll", answer(args -> Observable.just(new ArrayList<>(areas)))));
        // getProduct emits the area whose client id matches the first argument, or nothing.
        ProductRepository tableStore = store(ProductRepository.class, Map.of("getProduct",
                answer(args -> Observable.from(areas).filter(a -> a.clientId.equals(args[0])).take(1))));
        TableFieldInjector.injectLoadTableAreaTask(presenter, new LoadEnabledAreasTask(new AreaManager(areaStore), here, now));
        TableFieldInjector.injectLoadTableTask(presenter, ProductLoaderFactory.create(tableStore, here, now));
        // The empty braces make an anonymous subclass of LoadCartListTask.
        TableFieldInjector.injectLoadCartsTask(presenter, new LoadCartListTask(carts, null, new MonitorCartPrintCountTask(carts, bus, here, now),
                new MonitorCartUpdateTask(carts, bus, here, now), settingsStore, here, now) { });
        TableFieldInjector.injectLoadStagingCartUsecase(presenter, new CartItemWatchUsecase(bus, staging, cartStore, here, now));
        TableFieldInjector.injectCompareCartTask(presenter, CartChangeCheckerFactory.create(here, now, staging, carts));
        TableFieldInjector.injectEmptyCartTask(presenter, new DineInCartTask(bus, staging, cartStore, here, now));
        TableFieldInjector.injectLoadSavedCartToStagingCartUsecase(presenter, new LoadSavedCartTask(bus, staging, cartStore, carts, here, now));
    }

    /**
     * Installs the proxy injector, builds the host, and adds the fragment into its content view.
     */
    private Host open(Fragment fragment) throws Exception {
        session(store(AppInjector.class, Map.of(
                "injectTableDetailView", answer(args -> {
                    // The detail view is given a TablePresenter, which fill equips with its seven
                    // tasks.
                    fill((TablePresenter<?>) args[0]);
                    return null;
                }),
                "injectTableMapView", answer(args -> {
                    // The map view is given a NoAreaTablesPresenter, which is set up here with its
                    // own five tasks.
                    NoAreaTablesPresenter presenter = (NoAreaTablesPresenter) args[0];
                    CartRepository carts = carts();
                    CartStateStore settingsStore = settingsStore();
                    NoAreaTablesPresenterInjector.setLoadSettingTask2(presenter, new LoadSettingTask2(settingsStore, here, now));
                    NoAreaTablesPresenterInjector.setLoadCartListTask(presenter, new LoadCartListTask(carts, null,
                            new MonitorCartPrintCountTask(carts, bus, here, now), new MonitorCartUpdateTask(carts, bus, here, now), settingsStore, here, now) { });
                    // cartStore is called once here and once more below, so the two tasks get
                    // separate CartStore instances over the same bus.
                    NoAreaTablesPresenterInjector.setCartItemWatchUsecase(presenter, new CartItemWatchUsecase(bus, staging, cartStore(settingsStore), here, now));
                    NoAreaTablesPresenterInjector.setCartChangeChecker(presenter, CartChangeCheckerFactory.create(here, now, staging, carts));
                    NoAreaTablesPresenterInjector.setLoadSavedCartTask(presenter, new LoadSavedCartTask(bus, staging, cartStore(settingsStore), carts, here, now));
                    return null;
                }))));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its injection and first loads are
        // queued before the idle below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "tables").commitNow();
        // Running the main looper delivers the results that now posted, so the lists are filled by
        // the time open returns.
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static RecyclerView laidOut(android.app.Activity host, int id) {
        RecyclerView list = host.findViewById(id);
        // A RecyclerView creates view holders only after it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static boolean occupied(RecyclerView tables, int position) {
        // A table counts as holding a bill when its name view is in the selected state.
        return tables.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.oc_text_table_name).isSelected();
    }

    private static String screenName(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Hall holds tables 10, A1 and 2, Garden holds G1, and Closed is disabled with no tables.
     * Table 2 holds one bill and table 10 holds two.
     */
    private void shopWithTwoAreas() {
        Area hall = area("hall", "Hall", true);
        Area garden = area("garden", "Garden", true);
        Area closed = area("closed", "Closed", false);
        Table t10 = table("t10", "10", hall), t2 = table("t2", "2", hall), a1 = table("a1", "A1", hall);
        // area was called with no tables, so these tables keep the area links that table already
        // set.
        hall.tables.addAll(Arrays.asList(t10, a1, t2));
        garden.tables.add(table("g1", "G1", garden));
        areas.addAll(Arrays.asList(hall, garden, closed));
        saved.add(bill("on-t2", t2, 10));
        saved.add(bill("on-t10-a", t10, 20));
        saved.add(bill("on-t10-b", t10, 30));
    }

    @Test
    public void areasAndTheirTablesShowWhichTablesHoldBills() throws Exception {
        shopWithTwoAreas();
        Host host = open(new AreaTablesFragment_());
        RecyclerView tabs = laidOut(host, R.id.oc_area_container);
        // There are two tabs for three areas, because the disabled Closed area is left out.
        assertEquals(2, tabs.getAdapter().getItemCount());

        RecyclerView tables = laidOut(host, R.id.oc_recyclerview_tables);
        TableAdapter adapter = (TableAdapter) tables.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The screen shows 2, 10, A1 although the area stores 10, A1, 2. Table 2 comes before 10,
        // so the screen's order is not plain string order, in which "10" sorts first.
        assertEquals("2", adapter.getItem(0).name);
        assertEquals("10", adapter.getItem(1).name);
        assertEquals("A1", adapter.getItem(2).name);
        assertTrue(occupied(tables, 0));
        // Table 10 holds two bills but is marked the same way as a table with one.
        assertTrue(occupied(tables, 1));
        assertFalse(occupied(tables, 2));

        // The second tab is Garden, and clicking it swaps the table list.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The list is laid out again so that the holders for the new contents exist.
        tables = laidOut(host, R.id.oc_recyclerview_tables);
        assertEquals(1, tables.getAdapter().getItemCount());
        assertEquals("G1", ((TableAdapter) tables.getAdapter()).getItem(0).name);
        assertFalse(occupied(tables, 0));
    }

    @Test
    public void underASignedInSessionTheAreasAndTablesComeFromTheShopsSync() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            com.ixtefen.android.ocha.ochamobile.view.cart.CartActivityTest.billAtTableA1(signedIn, "on-a1");
            // The table screens read the areas only once, so the sync has to be finished before
            // they open.
            synced(signedIn);
            // areaTables returns once both seed tables show and the first one holds the bill.
            Host host = areaTables(list -> occupied(list, 0));
            RecyclerView tabs = laidOut(host, R.id.oc_area_container);
            assertEquals(2, tabs.getAdapter().getItemCount());
            assertEquals("Indoor", ((android.widget.TextView) tabs.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            RecyclerView tables = laidOut(host, R.id.oc_recyclerview_tables);
            assertEquals("A1", ((TableAdapter) tables.getAdapter()).getItem(0).name);
            assertTrue(occupied(tables, 0));
            assertFalse(occupied(tables, 1));

            assertEquals("Terrace", ((android.widget.TextView) tabs.findViewHolderForAdapterPosition(1).itemView).getText().toString());
            tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
            // After the tab click, the Terrace list arrives through the looper, so the test waits
            // for its single table.
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> laidOut(host, R.id.oc_recyclerview_tables).getAdapter().getItemCount() == 1);
            tables = laidOut(host, R.id.oc_recyclerview_tables);
            assertEquals("T1", ((TableAdapter) tables.getAdapter()).getItem(0).name);
            assertFalse(occupied(tables, 0));
        }
    }

    @Test
    public void aFreeTableOpensANewBillAndABusyOneItsBill() throws Exception {
        shopWithTwoAreas();
        Host host = open(new AreaTablesFragment_());
        RecyclerView tables = laidOut(host, R.id.oc_recyclerview_tables);

        // Position 2 is A1, which has no bill, so the tap stages a new dine-in bill on a1 and
        // opens the menu.
        tables.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("a1", staging.stagingTable.tableClientId);
        assertEquals(DineType.DINE_IN.id, staging.dineType);
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));

        Thread.sleep(600); // the screen takes one tap in half a second
        // Position 0 is table 2, so its bill on-t2 is loaded into the staging cart.
        tables.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("on-t2", staging.clientId);
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void aTableWithSeveralBillsListsThemToPickOneOrStartAnother() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            com.ixtefen.android.ocha.ochamobile.view.cart.CartActivityTest.billAtTableA1(signedIn, "b1");
            com.ixtefen.android.ocha.ochamobile.view.cart.CartActivityTest.billAtTableA1(signedIn, "b2");
            // The shop id is used to read the shop's own database directly.
            String shop = String.valueOf(app.util.AppUtils.getLastShopId(signedIn.app));
            signedIn.app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            // The wait ends once the shop's store holds exactly two CartItem rows.
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(
                    () -> new app.converter.EntityStoreImpl(signedIn.app, shop).getSubject(app.db.entity.CartItem.class).l().size() == 2);
            // The subscriber is attached before any tap, so it sees every CartValue the bus posts
            // afterwards.
            rx.observers.TestSubscriber<app.result.CartValue> staged = new rx.observers.TestSubscriber<>();
            signedIn.app.getApplicationComponent().eventBus().subscribe(app.result.CartValue.class, staged);
            Host host = areaTables(list -> occupied(list, 0));
            // A1 holds two bills, so the tap opens the bill picker instead of the menu.
            laidOut(host, R.id.oc_recyclerview_tables).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            Intent pick = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.tables.SelectBillOnTableActivity_", screenName(pick));
            // The picker receives the table as the serializable extra "tableData".
            assertEquals("table-a1", ((Table) pick.getSerializableExtra("tableData")).clientId);

            // The session graph fills the bills screen's presenter, its table tasks too: both bills with their totals.
            SelectBillOnTableActivity_ bills = Robolectric.buildActivity(SelectBillOnTableActivity_.class, pick).setup().get();
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> laidOut(bills, R.id.oc_cart_list_view).getAdapter().getItemCount() == 2);
            RecyclerView list = laidOut(bills, R.id.oc_cart_list_view);
            assertEquals(app.util.MoneyFormatter.formatMoneyWithSymbol(new java.math.BigDecimal("45000")),
                    ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.oc_text_amount)).getText().toString());
            // The id of the second row is read before the tap, to match it in the staged events.
            String picked = ((com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter) list.getAdapter()).getItem(1).clientId;
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> staged.getOnNextEvents().stream().anyMatch(c -> picked.equals(c.value.clientId)));
            // The staged value for the picked bill must hold two items.
            assertTrue(staged.getOnNextEvents().stream().anyMatch(c -> picked.equals(c.value.clientId) && c.value.getAllItems().size() == 2));
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(bills).getNextStartedActivity()));

            // A second picker is built from the same intent to try the new-bill button.
            SelectBillOnTableActivity_ another = Robolectric.buildActivity(SelectBillOnTableActivity_.class, pick).setup().get();
            ShadowLooper.idleMainLooper();
            // Only events after this count are checked, so the earlier staged bill cannot satisfy
            // the check.
            int before = staged.getOnNextEvents().size();
            another.findViewById(R.id.oc_create_new_bill_button).performClick();
            // A new bill at A1 is a staged cart with no items whose staging table is table-a1.
            java.util.function.Predicate<app.result.CartValue> newAtA1 = c -> c.value.getAllItems().isEmpty() && c.value.stagingTable != null
                    && "table-a1".equals(c.value.stagingTable.tableClientId);
            com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> staged.getOnNextEvents().stream().skip(before).anyMatch(newAtA1));
            assertTrue(staged.getOnNextEvents().stream().skip(before).anyMatch(newAtA1));
            assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(another).getNextStartedActivity()));
        }
    }

    @Test
    public void aShopWithoutAreasNumbersItsTablesAndOpensTheBillOfABusyOne() throws Exception {
        FieldUpdate count = new FieldUpdate();
        // OPEN_BILL_N_TABLES set to "6" makes the screen number the tables from 1 to 6.
        count.field = ShopSettingField.OPEN_BILL_N_TABLES.id;
        count.value = "6";
        settings.shopSettings = new ArrayList<>(Collections.singletonList(count));
        Cart onTwo = bill("on-2", table(null, "2", null), 10);
        // This bill finds its table through tableNumber 2 alone, with no table links.
        onTwo.tables = null;
        onTwo.tableNumber = 2;
        saved.add(onTwo);
        Host host = open(new NoAreaTablesFragment_());
        RecyclerView tables = laidOut(host, R.id.oc_recyclerview_tables);
        TableAdapter adapter = (TableAdapter) tables.getAdapter();
        assertEquals(6, adapter.getItemCount());
        assertEquals("1", adapter.getItem(0).name);
        assertEquals("6", adapter.getItem(5).name);
        // Position 1 is table "2", which holds on-2, and position 0 is the free table 1.
        assertTrue(occupied(tables, 1));
        assertFalse(occupied(tables, 0));

        tables.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("on-2", staging.clientId);
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void aShopWithoutAreasWhoseOpenBillDurationLimitIsUnsetStillNumbersItsTables() throws Exception {
        FieldUpdate count = new FieldUpdate();
        count.field = ShopSettingField.OPEN_BILL_N_TABLES.id;
        count.value = "6";
        FieldUpdate limit = new FieldUpdate();
        // The duration limit is present with an empty value, and the tables must still be
        // numbered.
        limit.field = ShopSettingField.OPEN_BILL_DURATION_LIMIT.id;
        limit.value = "";
        settings.shopSettings = new ArrayList<>(Arrays.asList(count, limit));
        Host host = open(new NoAreaTablesFragment_());
        assertEquals(6, laidOut(host, R.id.oc_recyclerview_tables).getAdapter().getItemCount());
    }

    /**
     * Bill a, open in the session's cart as the cart screen leaves it, merged into b on the merge screen,
     * whose bills tab then lists only b; the screen closes once the merge's answer reaches the main
     * thread, and merged holds.
     */
    private static void mergeAIntoB(java.util.function.BooleanSupplier merged) throws Exception {
        MergeCartSelectActivity_ merge = Robolectric.buildActivity(MergeCartSelectActivity_.class).setup().get();
        RecyclerView bills = merge.findViewById(R.id.oc_recyclerview_bills);
        // Both saved bills must be listed before bill a is staged.
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> bills.getAdapter().getItemCount() == 2);
        // Bill a is open in the session's cart, as the cart screen leaves it; the bills tab then lists only b.
        merge.getPresenter().mLoadSavedCartToStagingCartTask.setSavedCartId("a");
        rx.observers.TestSubscriber<StagingCart> staged = new rx.observers.TestSubscriber<>();
        // Running the task stages bill a. The wait below ends once it has emitted.
        merge.getPresenter().mLoadSavedCartToStagingCartTask.executeWith(staged);
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> !staged.getOnNextEvents().isEmpty());
        RecyclerView tabs = laidOut(merge, R.id.oc_area_container);
        // The screen's earlier loads stay subscribed and show the bills again on each cart event, by the
        // staging cart they began with; the bills tab is chosen again until it lists only b.
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
            boolean onlyB = bills.getAdapter().getItemCount() == 1
                    && "b".equals(((com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter) bills.getAdapter()).getItem(0).clientId);
            if (!onlyB) {
                // The tab is clicked again on each round until the list holds only b, since await
                // keeps calling this lambda.
                tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
            return onlyB;
        });
        assertEquals("b", ((com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter) bills.getAdapter()).getItem(0).clientId);

        // Tapping b merges the open bill a into it.
        laidOut(merge, R.id.oc_recyclerview_bills).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The merge counts as done only when the screen is finishing and the caller's check on the
        // stored bills holds.
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> merge.isFinishing() && merged.getAsBoolean());
        assertTrue(merge.isFinishing());
    }

    @Test
    public void underASignedInSessionTheOpenBillIsMergedIntoAnotherAndTheCloudKeepsBoth() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            // Two one-line bills of 45000 each, with client times 10 and 20.
            signedIn.billAtCloud("a", DineType.DINE_IN.id, 10);
            signedIn.billAtCloud("b", DineType.DINE_IN.id, 20);
            // For the cloud, the merge is complete once bill a's cart is disabled there.
            mergeAIntoB(() -> !signedIn.cloud.shop().cart("a").getAsJsonObject("cart").get("enabled").getAsBoolean());
            // b holds its own line and a's, 45000 + 45000; a is closed.
            assertEquals(2, signedIn.cloud.shop().cart("b").getAsJsonArray("cart_items").size());
            // compareTo ignores scale, so 90000 and 90000.00 compare as equal, while equals would
            // treat them as different.
            assertEquals(0, new java.math.BigDecimal("90000").compareTo(
                    signedIn.cloud.shop().cart("b").getAsJsonObject("cart").get("total_price").getAsBigDecimal()));
            assertFalse(signedIn.cloud.shop().cart("a").getAsJsonObject("cart").get("enabled").getAsBoolean());
        }
    }

    /** The signed-in session's area tables once they show the seed shop's A1 and A2 and the condition holds. */
    private static Host areaTables(java.util.function.Predicate<RecyclerView> condition) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AreaTablesFragment_(), "tables").commitNow();
        // Each round runs one more second of main-looper time and lays the list out again. It ends
        // when exactly two tables show, the second is A2, and the caller's condition holds.
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            RecyclerView tables = laidOut(host, R.id.oc_recyclerview_tables);
            return tables.getAdapter().getItemCount() == 2 && "A2".equals(((TableAdapter) tables.getAdapter()).getItem(1).name) && condition.test(tables);
        });
        return host;
    }

    /** Waits until the sync from the cloud has kept the seed shop's two areas in the shop's database (the table screens read them once). */
    public static void synced(com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn) throws Exception {
        // The last shop id names the shop's database.
        String shop = String.valueOf(app.util.AppUtils.getLastShopId(signedIn.app));
        com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // The sync is done when the shop's store holds exactly two area rows.
            return new app.converter.EntityStoreImpl(signedIn.app, shop).getSubject(app.db.entity.AreaEntity.class).l().size() == 2;
        });
    }

    /** Once synced, the app joins the shop's host as a waiter, A2 holding a bill another waiter saved there. */
    private static app.tcp.host.SyncListener waiterWithABillOnA2(com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn) throws Exception {
        synced(signedIn);
        // Bill on-a2 is placed on table-a2 in area-indoor, the seed shop's Indoor area.
        return app.tcp.HostLoopbackTest.joinAsWaiter(signedIn, bill("on-a2", table("table-a2", "A2", area("area-indoor", "Indoor", true)), 10));
    }

    @Test
    public void asAWaiterOnTheAppsOwnHostTheTablesShowTheBillsTheHostHolds() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            app.tcp.host.SyncListener shopHost = waiterWithABillOnA2(signedIn);
            try {
                // The wait ends once position 1, A2, shows the host's bill.
                RecyclerView tables = laidOut(areaTables(list -> occupied(list, 1)), R.id.oc_recyclerview_tables);
                assertEquals("A1", ((TableAdapter) tables.getAdapter()).getItem(0).name);
                assertFalse(occupied(tables, 0));
                assertTrue(occupied(tables, 1));
            } finally {
                // The disconnect and the host stop sit in finally, so they run even when an
                // assertion fails, before SignedIn closes.
                signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                shopHost.stop();
            }
        }
    }

    @Test
    public void asAWaiterABusyTableOpensItsBillFromTheHost() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            app.tcp.host.SyncListener shopHost = waiterWithABillOnA2(signedIn);
            try {
                rx.observers.TestSubscriber<app.result.CartValue> staged = new rx.observers.TestSubscriber<>();
                signedIn.app.getApplicationComponent().eventBus().subscribe(app.result.CartValue.class, staged);
                Host host = areaTables(list -> occupied(list, 1));
                laidOut(host, R.id.oc_recyclerview_tables).findViewHolderForAdapterPosition(1).itemView.performClick();
                // Waits until a staged CartValue for on-a2 has been posted.
                com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn.await(() -> staged.getOnNextEvents().stream().anyMatch(c -> "on-a2".equals(c.value.clientId)));
                // The newest staged value's first line must be on-a2-1, the line that bill
                // created.
                assertEquals("on-a2-1", staged.getOnNextEvents().get(staged.getOnNextEvents().size() - 1).value.items.get(0).clientId);
                assertEquals("com.ixtefen.android.ocha.ochamobile.view.menu.OMMenuActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
            } finally {
                signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                shopHost.stop();
            }
        }
    }

    @Test
    public void asAWaiterTheOpenBillIsMergedIntoAnotherAndTheHostKeepsTheMergedBill() throws Exception {
        try (com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn signedIn = new com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn()) {
            synced(signedIn);
            Area indoor = area("area-indoor", "Indoor", true);
            // The host holds bill a on A1 and bill b on A2, both at area-indoor.
            app.tcp.host.SyncListener shopHost = app.tcp.HostLoopbackTest.joinAsWaiter(signedIn,
                    bill("a", table("table-a1", "A1", indoor), 10), bill("b", table("table-a2", "A2", indoor), 20));
            try {
                // Reads a bill by client id from the host's "1001_Master" database.
                java.util.function.Function<String, cartdb.CartRow> atHost = id -> new app.converter.CriticalDbManager(signedIn.app, "1001_Master")
                        .getSubject(cartdb.CartRow.class).where(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao.Properties.ClientId.eq(id)).unique();
                // For the host, the merge is complete once bill a's row is gone or disabled.
                mergeAIntoB(() -> atHost.apply("a") == null || !atHost.apply("a").getEnabled());
                // b holds its own line and a's, 45000 + 45000.
                assertEquals(2, atHost.apply("b").getCartItems().stream().filter(line -> line.getEnabled()).count());
                // The host keeps the total as a string, and it must compare equal to 90000.
                assertEquals(0, new java.math.BigDecimal("90000").compareTo(new java.math.BigDecimal(atHost.apply("b").getTotalPrice())));
            } finally {
                signedIn.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                shopHost.stop();
            }
        }
    }
}
