/*
 * Builds the cart tasks on proxy repositories and buses, with executors and schedulers that run on
 * the calling thread, so every result exists before the assertions run. The first test captures
 * the bus subscribers and pushes a cart update by hand. The other two check a merge's line limit
 * and a table change.
 */
package app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cart6.MergeCartTask;
import app.cart6.MergeResult;
import app.event.EventBus;
import app.eventbus.RxEventBus;
import app.grid.model.GridState;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.Subscriber;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import table.TableInfo;
import tax.CartStore;

/** The bill list: the stored carts grouped by table, kept current by cart updates; merging bills and moving one to another table. */
@RunWith(RobolectricTestRunner.class)
public class CartListTest {

    /**
     * A null table id gives a cart with no tables, which the list files under the empty key.
     */
    private static Cart cart(String tableId) {
        Cart cart = new Cart();
        if (tableId != null) {
            TableInfo table = new TableInfo();
            table.tableClientId = tableId;
            table.enabled = true;
            cart.tables = new ArrayList<>(Collections.singletonList(table));
        }
        return cart;
    }

    @Test
    public void cartsGroupByTableAndANewerUpdateMovesACart() {
        Cart onTable = cart("t1");
        Cart loose = cart(null);
        Cart closed = cart("t1");
        // This cart sits on t1 but is disabled, so the list must leave it out.
        closed.enabled = false;
        final List<Cart> stored = new ArrayList<>(Arrays.asList(onTable, loose, closed));
        final List<Subscriber<Object>> listeners = new ArrayList<>();
        // The proxy bus records each subscriber, passed as the second argument of subscribe, so
        // the test can deliver events itself; every other call on the bus does nothing.
        EventBus bus = (EventBus) Proxy.newProxyInstance(EventBus.class.getClassLoader(), new Class<?>[] {EventBus.class},
            (proxy, method, args) -> {
                if (method.getName().equals("subscribe")) {
                    listeners.add((Subscriber<Object>) args[1]);
                    return Subscriptions.empty();
                }
                return null;
            });
        // Only getCarts returns data; any other repository call completes empty.
        CartRepository carts = (CartRepository) Proxy.newProxyInstance(CartRepository.class.getClassLoader(),
            new Class<?>[] {CartRepository.class},
            (proxy, method, args) -> method.getName().equals("getCarts") ? Observable.just(stored) : Observable.empty());
        // Runnable::run here and Schedulers.immediate below keep all task work synchronous on the
        // test thread.
        BackgroundExecutor here = Runnable::run;
        SchedulerProvider now = Schedulers::immediate;
        LoadCartListTask task = new LoadCartListTask(carts, null, new MonitorCartPrintCountTask(carts, bus, here, now),
            new MonitorCartUpdateTask(carts, bus, here, now), null, here, now);
        TestSubscriber<HashMap<String, List<Cart>>> bills = new TestSubscriber<>();

        task.createTask().subscribe(bills);
        // The first emission is the initial load. t1 holds one cart because the disabled one is
        // dropped, and the loose cart sits under "".
        HashMap<String, List<Cart>> byTable = bills.getOnNextEvents().get(0);
        assertEquals(Collections.singletonList(onTable), byTable.get("t1"));
        assertEquals(Collections.singletonList(loose), byTable.get(""));

        // A copy of the loose cart moved to t2, with updTime raised by one so the update counts as
        // newer than the stored version.
        Cart moved = new Cart(loose);
        moved.tables = cart("t2").tables;
        moved.updTime = loose.updTime + 1;
        // Every captured subscriber gets the UPDATE event, as the bus would deliver it.
        for (Subscriber<Object> listener : listeners) {
            listener.onNext(new CartEvent(CartEvent.CartAction.UPDATE, Collections.singletonList(moved)));
        }
        // The last emission is the regrouped list: the empty key is gone, t2 holds the very object
        // sent, and t1 is untouched.
        byTable = bills.getOnNextEvents().get(bills.getOnNextEvents().size() - 1);
        assertFalse(byTable.containsKey(""));
        assertSame(moved, byTable.get("t2").get(0));
        assertEquals(1, byTable.get("t1").size());
    }

    @Test
    public void aMergeIsRefusedPast128ItemLines() {
        // The target holds 100 lines and the current bill holds 29.
        final Cart target = cart("t1");
        StagingCart current = new StagingCart();
        for (int i = 0; i < 100; i++) {
            target.items.add(new CartItem());
        }
        for (int i = 0; i < 29; i++) {
            current.items.add(new CartItem());
        }
        // Every repository call returns the target cart, including the lookup by its id.
        CartRepository carts = (CartRepository) Proxy.newProxyInstance(CartRepository.class.getClassLoader(),
            new Class<?>[] {CartRepository.class}, (proxy, method, args) -> Observable.just(target));
        MergeCartTask merge = new MergeCartTask(current, carts, new GridState(), new CartStore(null, null), new RxEventBus(),
            Runnable::run, Schedulers::immediate);
        merge.setTargetCartId(target.clientId);
        TestSubscriber<MergeResult> result = new TestSubscriber<>();

        merge.execute(result);

        // 100 + 29 = 129 lines; 28 would have passed.
        result.assertError(ClientException.class);
        // The refusal carries code 9000, and the target's lines stay at 100, so nothing was
        // merged.
        assertEquals(9000, ((ClientException) result.getOnErrorEvents().get(0)).getCode());
        assertEquals(100, target.items.size());
    }

    @Test
    public void aBillMovedToAnotherTableTakesItsNumberAndRenumbersItsLines() {
        // The bill is on table 3 with one saved line (sequence 5, with one modifier) and one
        // staged line.
        StagingCart current = new StagingCart();
        current.tableNumber = 3;
        CartItem saved = new CartItem();
        saved.sequence = 5;
        saved.modifierOptionList = new ArrayList<>(Collections.singletonList(new CartModifier()));
        current.items.add(saved);
        current.stagingItems = new ArrayList<>(Collections.singletonList(new CartItem()));
        ChangeTableTask move = new ChangeTableTask(current, Runnable::run, Schedulers::immediate);
        TestSubscriber<CartPair> refused = new TestSubscriber<>();
        // With no new table number set, the move fails with a RuntimeException.
        move.execute(refused);
        refused.assertError(RuntimeException.class);

        move.setNewTableNo(7);
        TestSubscriber<CartPair> moved = new TestSubscriber<>();
        move.execute(moved);

        // The pair holds the new cart first and the old cart, still on table 3, second.
        Cart newCart = moved.getOnNextEvents().get(0).getFirst();
        assertEquals(7, newCart.tableNumber);
        assertEquals(3, moved.getOnNextEvents().get(0).getSecond().tableNumber);
        // Both the saved line and the staged line move. They are renumbered from 1 in that order,
        // and the saved line's modifier now points to the new cart's id.
        assertEquals(2, newCart.items.size());
        assertEquals(1, newCart.items.get(0).sequence);
        assertEquals(2, newCart.items.get(1).sequence);
        assertEquals(newCart.clientId, newCart.items.get(0).modifierOptionList.get(0).cartId);
    }
}
