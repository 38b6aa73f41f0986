package com.ixtefen.android.ocha.ochamobile.view.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.cart.CartListUsecase;
import app.cart.CartLoadUsecase;
import app.cart.LoadCartListTask;
import app.cart.LoadSavedCartTask;
import app.cart.MonitorCartPrintCountTask;
import app.cart.MonitorCartUpdateTask;
import app.cart2.CartPresenter;
import app.cart2.CartPresenterInjector;
import app.cart5.CartStateStore;
import app.config4.LoadSettingTask2;
import app.di.AppInjector;
import app.eventbus.RxEventBus;
import app.grid.model.GridState;
import app.net.config.ShopSettings;
import app.order.OrderRepository;
import app.presenter.BasePresenter;
import app.presenter.BaseView;
import app.printing3.KitchenPrintingUseCase;
import app.printing3.PrintKitchenCartTask;
import app.printing3.PrinterBindingsTask;
import app.tax.TaxDataStore;
import app.vat.TaxSettingLoader;
import cart.CartRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import presenter.HostConnection;
import printing.PrintingService;
import rx.Observable;
import rx.schedulers.Schedulers;
import tax.CartStore;
import tax.TaxConfig;

/**
 * The bill list from the session's cart store: filtered by dine type, a bill opened into the staging
 * cart, a bill deleted with a reason (swipe only with the permission, no reason no delete), a new bill.
 */
@RunWith(RobolectricTestRunner.class)
public class OMBillsFragmentTest {

    /** The screen that hosts the fragment, as the home screen does. */
    public static class Host extends BaseActivity<BasePresenter<BaseView>> {
    }

    private final List<Cart> saved = new ArrayList<>();
    private final StagingCart staging = new StagingCart();

    @After
    public void endSession() throws Exception {
        session(null);
    }

    /** The session graph the screens reach, as sign-in would set it (here one that fills the bill list's tasks). */
    private static void session(AppInjector session) throws Exception {
        Field field = OchaMobileApp.class.getDeclaredField("sessionComponent");
        field.setAccessible(true);
        field.set(OchaMobileApp.getApp(), session);
    }

    private static Cart bill(String id, int dineType, long clientTime) {
        Cart cart = new Cart();
        cart.clientId = id;
        cart.enabled = true;
        cart.setStatus(Cart.STATUS_SAVED);
        cart.dineType = dineType;
        cart.clientTime = clientTime;
        CartItem line = new CartItem();
        line.clientId = id + "-1";
        line.enabled = true;
        line.quantity = 1;
        cart.items.add(line);
        return cart;
    }

    @SuppressWarnings("unchecked")
    private static <T> T store(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) {
                Object answer = answers.get(method.getName());
                return answer instanceof java.util.function.Function ? ((java.util.function.Function<Object[], Object>) answer).apply(args) : answer;
            }
            return method.getReturnType() == Observable.class ? Observable.empty() : null;
        });
    }

    private void fill(CartPresenter presenter) {
        BackgroundExecutor here = Runnable::run;
        SchedulerProvider now = Schedulers::immediate;
        RxEventBus bus = new RxEventBus();
        java.util.function.Function<Object[], Object> all = args -> Observable.just(new ArrayList<>(saved));
        CartRepository carts = store(CartRepository.class, Map.of("getActiveCarts", all, "getAll", all, "getCarts", all,
                "getCart", (java.util.function.Function<Object[], Object>) args -> Observable.from(saved).filter(c -> c.clientId.equals(args[0])).take(1),
                "processCarts", (java.util.function.Function<Object[], Object>) args -> {
                    Cart changed = ((List<Cart>) args[0]).get(0);
                    saved.removeIf(c -> c.clientId.equals(changed.clientId));
                    saved.add(changed);
                    return Observable.just(args[0]);
                }));
        CartStateStore settings = store(CartStateStore.class, Map.of("loadActiveCart", Observable.just(new ShopSettings())));
        TaxDataStore taxes = store(TaxDataStore.class, Map.of("getTaxSummary", Observable.just(new TaxConfig())));
        CartStore cartStore = new CartStore(bus, new TaxSettingLoader(here, now, taxes, settings));
        PrinterBindingsTask bindings = new PrinterBindingsTask(new GridState(), store(app.printing.repository.PrintingService.class, Map.of()), here, now);
        PrintingService printers = store(PrintingService.class, Map.of());
        OrderRepository orders = store(OrderRepository.class, Map.of());

        CartPresenterInjector.injectLoadCartsTask(presenter, new LoadCartListTask(carts, null, new MonitorCartPrintCountTask(carts, bus, here, now),
                new MonitorCartUpdateTask(carts, bus, here, now), settings, here, now) { });
        CartPresenterInjector.injectCreateOrUpdateCartTask(presenter, new CartLoadUsecase(carts, bus, here, now));
        CartPresenterInjector.injectCreateOrUpdateCartWithServerTask(presenter, new CartListUsecase(carts, bus, Runnable::run, now) { });
        CartPresenterInjector.injectLoadSavedCartToStagingCartUsecase(presenter, new LoadSavedCartTask(bus, staging, cartStore, carts, here, now));
        CartPresenterInjector.injectLoadSettingTask(presenter, new LoadSettingTask2(settings, here, now));
        CartPresenterInjector.injectPrintKitchenCartTask(presenter, new PrintKitchenCartTask(printers, staging, orders, settings, bindings, here, now, null) { });
        CartPresenterInjector.injectSlavePrintKitchenCartTask(presenter, new KitchenPrintingUseCase(printers, store(HostConnection.class, Map.of()),
                staging, orders, settings, bindings, here, now));
    }

    private Host open(String... permissions) throws Exception {
        session(store(AppInjector.class, Map.of("injectDiscountView",
                (java.util.function.Function<Object[], Object>) args -> {
                    fill((CartPresenter) args[0]);
                    return null;
                })));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setPermissionKeys(Arrays.asList(permissions));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OMBillsFragment_(), "bills").commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static OMBillsFragment_ bills(Host host) {
        return (OMBillsFragment_) host.getSupportFragmentManager().findFragmentByTag("bills");
    }

    private static RecyclerView list(Host host) {
        RecyclerView list = host.findViewById(R.id.oc_recyclerview_bills);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void openBillsAreListedAndFilteredByDineType() throws Exception {
        saved.addAll(Arrays.asList(bill("t1", DineType.DINE_IN.id, 30), bill("away", DineType.TAKE_AWAY.id, 10), bill("t2", DineType.DINE_IN.id, 20)));
        Host host = open();
        RecyclerView list = list(host);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("away", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);

        host.findViewById(R.id.oc_text_dine_in).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("t2", ((BillsAdapter) list.getAdapter()).getItem(0).clientId);
        host.findViewById(R.id.oc_text_take_away).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        host.findViewById(R.id.oc_text_all_bills).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aTappedBillIsOpenedForEditingAndNewBillGoesHome() throws Exception {
        saved.addAll(Arrays.asList(bill("t1", DineType.DINE_IN.id, 30), bill("away", DineType.TAKE_AWAY.id, 10)));
        Host host = open();
        RecyclerView list = list(host);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("t1", staging.clientId);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_", screenName(next));

        host.findViewById(R.id.oc_button_add).performClick();
        assertEquals("com.ixtefen.android.ocha.ochamobile.view.home.OMHomeActivity_", screenName(Shadows.shadowOf(host).getNextStartedActivity()));
    }

    private static String screenName(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aBillIsDeletedOnlyWithThePermissionAndAReason() throws Exception {
        saved.add(bill("t1", DineType.DINE_IN.id, 30));
        Host denied = open();
        RecyclerView list = list(denied);
        assertEquals(0, swipeHelper(bills(denied)).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));

        Host host = open("order_delete_bill");
        OMBillsFragment_ fragment = bills(host);
        list = list(host);
        assertNotEquals(0, swipeHelper(fragment).getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));
        fragment.getPresenter().setCart(saved.get(0));

        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", ""));
        assertTrue(saved.get(0).enabled);
        fragment.onActivityResult(4099, Activity.RESULT_OK, new Intent().putExtra("CART_EDIT_DELETE_REASON", "Cancelled order"));
        Cart deleted = saved.get(0);
        assertFalse(deleted.enabled);
        CartAction action = deleted.actions.get(0);
        assertEquals("Cancelled order", action.reason);
        assertEquals("t1-1", action.objectId);
    }

    private static com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper swipeHelper(OMBillsFragment fragment) throws Exception {
        Field field = OMBillsFragment.class.getDeclaredField("mSwipeItemHelper");
        field.setAccessible(true);
        return (com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper) field.get(fragment);
    }
}
