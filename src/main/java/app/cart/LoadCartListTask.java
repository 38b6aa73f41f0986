/*
 * Produces a map of cart lists that updates whenever print-count events, cart update events or
 * loaded cart lists change. createTask joins these three streams with combineLatest.
 * MergeCartEventsFunc patches the latest cart list with the carts from both events, and
 * ToCartMapFunc groups the result through CartListUtils.toCartMap. The cart list comes from two
 * merged loads: a local load chosen by shouldNotify, and a load chosen by needUpdatePrintCount
 * that may first read the shop print limit. Both flags are read when the chain is built, so they
 * must be set before createTask runs; needUpdatePrintCount is also read on each merge.
 */
package app.cart;

import app.cart5.CartStateStore;
import app.net.config.ShopSettings;
import app.order2.CartListUtils;
import app.order2.Logger3;
import app.task.RxTask;
import base.SyncEntity;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;
import com.dalveren.xlog.MLog;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printing.PrintJob;
import printlog.repository.PrintLogRepository;
import common.Pair;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoadCartListTask extends RxTask<HashMap<String, List<Cart>>> {
    private CartRepository cartRepository;
    /**
     * Holds the MonitorCartPrintCountTask; its events arrive as the first argument of
     * MergeCartEventsFunc and supply print counts.
     */
    private MonitorCartPrintCountTask cartUpdateSource;
    private PrintLogRepository printLogRepository;
    /**
     * Supplies the shop settings whose print limit decides how the print-count load fetches carts.
     */
    private CartStateStore cartPrintCountSource;
    /**
     * Holds the MonitorCartUpdateTask; its events arrive as the second argument of
     * MergeCartEventsFunc and supply updated or new carts.
     */
    private MonitorCartUpdateTask cartEventSource;
    /**
     * When true, the second load consults the shop settings and print-count events may raise cart
     * print counts; when false, print-count events are ignored in the merge.
     */
    private boolean needUpdatePrintCount = false;
    /**
     * Chooses the local load: active carts when true, the result of getCarts when false.
     */
    private boolean shouldNotify = false;

    /**
     * Turns a pair of id lists into carts with their print logs applied; a null pair falls back to
     * the plain cart list from getCarts.
     */
    private class MergePrintLogsFunc implements Func1<Pair<List<Long>, List<String>>, Observable<List<Cart>>> {
        public MergePrintLogsFunc() {
        }

        @Override
        public Observable<List<Cart>> call(Pair<List<Long>, List<String>> pair) {
            if (pair != null) {
                List<Long> list = pair.first;
                final List<String> list2 = pair.second;
                // The second list of the pair is used to query cart-type print logs. combineLatest
                // recomputes the carts whenever either the carts or the logs emit again, and emits
                // nothing until both have emitted once.
                return Observable.combineLatest(LoadCartListTask.this.cartRepository.getCartsByIds(list), LoadCartListTask.this.printLogRepository.queryPrintLogs(list2, 0L, PrintingLogType.PRINTING_LOG_TYPE_CART.id), new Func2<List<Cart>, List<PrintJob>, List<Cart>>() {
                    @Override
                    public List<Cart> call(List<Cart> list, List<PrintJob> list2) {
                        List<Cart> applyPromotions = LoadCartListTask.this.cartRepository.applyPromotions(list, list2);
                        return applyPromotions;
                    }
                });
            }
            Observable<List<Cart>> carts = LoadCartListTask.this.cartRepository.getCarts();
            return carts;
        }
    }

    /**
     * Picks the cart source from the shop print limit: no settings, or a limit of zero or less,
     * loads all carts, while a positive limit, say 3, uses the local carts joined with their print
     * logs.
     */
    private class LoadByPrintLimitFunc implements Func1<ShopSettings, Observable<List<Cart>>> {
        public LoadByPrintLimitFunc() {
        }

        @Override
        public Observable<List<Cart>> call(ShopSettings shopSettings) {
            MLog.i("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog call");
            if (shopSettings == null || shopSettings.getPrintTimesLimit() <= 0) {
                MLog.i("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog loadFromNetwork");
                Observable<List<Cart>> allCarts = LoadCartListTask.this.cartRepository.getAllCarts();
                return allCarts;
            }
            MLog.i("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog take(1)");
            // take(1) keeps only the first local result, so this branch completes after one list
            // instead of following later local changes.
            Observable<List<Cart>> D0 = LoadCartListTask.this.loadLocalCarts().take(1);
            return D0;
        }
    }

    /**
     * Merges the latest print-count event, the latest update event and the latest cart list,
     * editing the given list in place and returning it. Because combineLatest passes the same list
     * object until the cart source emits again, edits from earlier calls stay in that list.
     */
    private class MergeCartEventsFunc implements Func3<CartEvent, CartEvent, List<Cart>, List<Cart>> {
        public MergeCartEventsFunc() {
        }

        @Override
        public List<Cart> call(CartEvent cartEvent, CartEvent cartEvent2, List<Cart> list) {
            MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: cartPrintCountEvent: " + cartEvent);
            MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: CartEvent: " + cartEvent2);
            MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: carts: " + list);
            // Maps client id to the updated cart from the update event; if a client id repeats,
            // the later cart wins.
            HashMap hashMap = new HashMap();
            // Client ids of updated carts that are candidates for appending; ids matched to a cart
            // already in the list are removed below.
            ArrayList arrayList = new ArrayList();
            if (!(cartEvent2 == null || cartEvent2.data == null)) {
                MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: cartUpdateEvent.data: " + String.valueOf(cartEvent2.data));
                Logger3.debug("[Cart]LoadAndTransformCartListTask cartUpdateEvent ");
                for (Cart cart : (List<Cart>) (List) cartEvent2.data) {
                    if (cart != null) {
                        MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: updatedCart: " + cart.toString());
                        Logger3.debug("[Cart]LoadAndTransformCartListTask updateCartMap.put newCarts.add " + cart.clientId);
                        hashMap.put(cart.clientId, cart);
                        arrayList.add(cart.clientId);
                    }
                }
            }
            // Maps client id to the cart from the print-count event; it stays empty unless
            // needUpdatePrintCount is set and the event holds a non-empty list.
            HashMap hashMap2 = new HashMap();
            if (LoadCartListTask.this.needUpdatePrintCount && cartEvent != null && cartEvent.data != null && !((List) cartEvent.data).isEmpty()) {
                for (Cart cart2 : (List<Cart>) (List) cartEvent.data) {
                    MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: updatedCart: " + cart2.toString());
                    hashMap2.put(cart2.clientId, cart2);
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[Cart]LoadAndTransformCartListTaskbefore process carts is ");
            sb.append(list == null ? "null" : Integer.valueOf(list.size()));
            Logger3.debug(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("before process carts is ");
            sb2.append(list == null ? "null" : Integer.valueOf(list.size()));
            MLog.i("[Cart]LoadAndTransformCartListTask", sb2.toString());
            // A null list skips all merging, so event carts are not added and null is passed on to
            // ToCartMapFunc.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Cart cart3 = (Cart) list.get(i);
                    MLog.i("[Cart]LoadAndTransformCartListTask", "combineLatest: cart: " + cart3.toString());
                    // The print count only ever grows
                    Cart cart4 = (Cart) hashMap2.get(cart3.clientId);
                    // For example, a stored count of 1 and an event count of 3 gives 3, while an
                    // event count of 0 leaves 1.
                    if (cart4 != null) {
                        int i2 = cart4.printingCount;
                        if (i2 > cart3.printingCount) {
                            cart3.printingCount = i2;
                        }
                    }
                    // Replace with the updated cart when it is not older; it is no longer a new cart
                    SyncEntity cart5 = (Cart) hashMap.get(cart3.clientId);
                    if (cart5 != null) {
                        // Equal times count as not older: with a stored updTime of 100, an update
                        // at 100 replaces the cart and an update at 99 keeps the stored one. A
                        // disabled stored cart is never replaced, so the removal pass below drops
                        // it.
                        if (cart5.updTime >= cart3.updTime && cart3.enabled) {
                            ((List) list).set(i, cart5);
                        }
                        // The id is removed even when the update was older, so a matched client id
                        // is never appended a second time.
                        arrayList.remove(cart3.clientId);
                    }
                }
                // Appends updated carts whose client id matched no cart in the list, in the order
                // they arrived in the event.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Cart cart6 = (Cart) hashMap.get((String) it.next());
                    if (cart6 != null) {
                        MLog.i("[Cart]LoadAndTransformCartListTask", "newCart: " + cart6);
                        list.add(cart6);
                    }
                }
                // Disabled carts are dropped last, so carts appended just above are filtered too;
                // removing through the iterator avoids a ConcurrentModificationException.
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    Cart cart7 = (Cart) it2.next();
                    if (!cart7.enabled) {
                        Logger3.debug("[Cart]LoadAndTransformCartListTask remove disabled cart " + cart7.clientId);
                        MLog.i("[Cart]LoadAndTransformCartListTask", " remove disabled cart " + cart7.toString());
                        it2.remove();
                    }
                }
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append("[Cart]LoadAndTransformCartListTaskafter process carts is ");
            sb3.append(list == null ? "null" : Integer.valueOf(list.size()));
            Logger3.debug(sb3.toString());
            MLog.i("[Cart]LoadAndTransformCartListTask", "after process carts is " + (list == null ? "null" : Integer.valueOf(list.size())));
            if (list != null) {
                for (Cart cart8 : list) {
                    Logger3.debug("[Cart]LoadAndTransformCartListTask" + "final carts list clientId" + cart8.clientId);
                    MLog.i("[Cart]LoadAndTransformCartListTask", "final carts list " + cart8.toString());
                }
            }
            return list;
        }
    }

    /**
     * Last step of the chain; it groups the merged list into the keyed map that subscribers
     * receive.
     */
    private class ToCartMapFunc implements Func1<List<Cart>, HashMap<String, List<Cart>>> {
        public ToCartMapFunc() {
        }

        @Override
        public HashMap<String, List<Cart>> call(List<Cart> list) {
            return CartListUtils.toCartMap(list);
        }
    }

    /**
     * The print-count task goes into cartUpdateSource and the update task into cartEventSource,
     * which sets the argument order seen in MergeCartEventsFunc.
     */
    protected LoadCartListTask(CartRepository cartRepository2, PrintLogRepository printLogRepository2, MonitorCartPrintCountTask monitorCartPrintCountTask, MonitorCartUpdateTask monitorCartUpdateTask, CartStateStore cartPrintCountSource, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.cartRepository = cartRepository2;
        this.printLogRepository = printLogRepository2;
        this.cartPrintCountSource = cartPrintCountSource;
        this.cartUpdateSource = monitorCartPrintCountTask;
        this.cartEventSource = monitorCartUpdateTask;
    }

    /**
     * Reads the id pair and switches to carts joined with their print logs through
     * MergePrintLogsFunc.
     */
    private Observable<List<Cart>> loadLocalCarts() {
        return this.cartRepository.getCartIds().flatMap(new MergePrintLogsFunc());
    }

    /**
     * Without needUpdatePrintCount this loads all carts. With it, only the first settings value
     * from loadActiveCart is used to pick the source.
     */
    private Observable<List<Cart>> loadNetworkCartsWithPrintLog() {
        MLog.i("[Cart]LoadAndTransformCartListTask", "loadFromNetworkAndMergePrintLog needUpdatePrintCount " + this.needUpdatePrintCount);
        if (!this.needUpdatePrintCount) {
            return this.cartRepository.getAllCarts();
        }
        return this.cartPrintCountSource.loadActiveCart().take(1).flatMap(new LoadByPrintLimitFunc());
    }

    private Observable<List<Cart>> loadLocalAndMonitorReload() {
        Logger3.debug("[Cart]LoadAndTransformCartListTask" + "loadLocalAndMonitorCartReload " + "shouldNotify " + this.shouldNotify);
        MLog.i("[Cart]LoadAndTransformCartListTask", "loadLocalAndMonitorCartReload " + "shouldNotify " + this.shouldNotify);
        // shouldNotify is read here when the chain is built, so changing it later does not affect
        // a chain that already exists.
        if (this.shouldNotify) {
            return this.cartRepository.getActiveCarts();
        }
        return this.cartRepository.getCarts();
    }

    @Override
    protected Observable<HashMap<String, List<Cart>>> createTask() {
        // The two loads are merged, so whichever emits most recently becomes the cart list for the
        // merge. combineLatest emits nothing until both event streams and at least one cart load
        // have emitted.
        return Observable.combineLatest(this.cartUpdateSource.createTask(), this.cartEventSource.createTask(), Observable.merge(loadLocalAndMonitorReload(), loadNetworkCartsWithPrintLog()), new MergeCartEventsFunc()).map(new ToCartMapFunc());
    }

    /**
     * Sets shouldNotify before resubscribe, so any chain built from createTask afterwards reads
     * the new value.
     */
    public void notifyCartReload(boolean open, Subscriber<HashMap<String, List<Cart>>> subscriber) {
        this.shouldNotify = open;
        super.resubscribe(subscriber, true);
    }

    public void reloadCarts(boolean shouldNotify, boolean needUpdatePrintCount, Subscriber<HashMap<String, List<Cart>>> subscriber) {
        this.needUpdatePrintCount = needUpdatePrintCount;
        // needUpdatePrintCount must be set before delegating, so a chain built by the
        // resubscription sees it.
        notifyCartReload(shouldNotify, subscriber);
    }

    public Observable<HashMap<String, List<Cart>>> fetchCarts(boolean open) {
        this.shouldNotify = open;
        // Builds a new chain with the given flag for the caller to subscribe to; the flag also
        // stays set for later builds.
        return createTask();
    }
}
