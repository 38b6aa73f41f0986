/*
 * Item repository over the data store and event bus. It syncs items from the service through
 * ItemLoadFunc, serves item lists and single items from the db, and turns ProductListValue events
 * into a live stream. ItemPageLoader calls its merge helpers to combine stored, fixed and variable
 * prices. Category reads fall back to the db when the network is down or the sync fails, and the
 * session captured at construction decides whether synced lists are posted.
 */
package app.item;

import android.text.TextUtils;

import com.ixtefen.android.ocha.framework.db.model.DBItem;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;

import dao.CartItemPropertyList;
import query.DbQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import repository.BaseRepository;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.core.NetworkUtil;
import app.db.entity.SyncMeta;
import app.delivery.order.DeliveryOrderRepository;
import app.event.EventBus;
import app.item.model.Item;
import app.item.model.ItemPrice;
import app.item.model.PendingPriceUpdate;
import app.logging.Logger2;
import app.order2.CartSyncType;
import app.order2.UserSession;
import app.result.ProductListValue;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class ItemRepository extends BaseRepository implements DeliveryOrderRepository {

    ItemDataSource itemDataSource;
    /** The sign-in this repository was made in; its syncs post their items only while it lasts. */
    final UserSession userSession = UserSession.current();

    public ItemRepository(DataStore store, EventBus bus, ItemDataSource dataSource) {
        super(store, bus);
        this.itemDataSource = dataSource;
    }


    /**
     * Merges by price clientId, with later sources winning: stored prices first, then fixed, then
     * variable prices. Each price first gets any pending update keyed by its id, and a replacing
     * price inherits from the one it replaces, or from null when it is new. Example: stored P1 and
     * P2, fixed P1' and variable P3 give P1' (inheriting from P1), P2 and P3. The result order
     * follows the HashMap, not the inputs.
     */
    final List<ItemPrice> mergeItemsWithPrices(List<ItemPrice> dbPrices, List<ItemPrice> itemPrices, List<ItemPrice> varPrices, Map<String, PendingPriceUpdate> priceUpdateMap) {
        Map<String, ItemPrice> resultPrice = new HashMap<>();

        if (dbPrices != null) {
            for (ItemPrice price : dbPrices) {
                price.applyPendingUpdate(priceUpdateMap.get(price.clientId));
                resultPrice.put(price.clientId, price);
            }
        }

        if (itemPrices != null) {
            for (ItemPrice price : itemPrices) {
                price.applyPendingUpdate(priceUpdateMap.get(price.clientId));
                price.inheritNextAcceptChange(resultPrice.get(price.clientId));
                resultPrice.put(price.clientId, price);
            }
        }

        if (varPrices != null) {
            for (ItemPrice price : varPrices) {
                price.applyPendingUpdate(priceUpdateMap.get(price.clientId));
                price.inheritNextAcceptChange(resultPrice.get(price.clientId));
                resultPrice.put(price.clientId, price);
            }
        }

        return new ArrayList<>(resultPrice.values());
    }

    /**
     * Plain concatenation of fixed then variable prices, with pending updates applied; unlike
     * mergeItemsWithPrices it keeps duplicate client ids and preserves input order.
     */
    final List<ItemPrice> mergeItemLists(List<ItemPrice> itemPrices, List<ItemPrice> varPrices, Map<String, PendingPriceUpdate> updateMap) {
        List<ItemPrice> resultList = new ArrayList<>();

        if (itemPrices != null) {
            for (ItemPrice price : itemPrices) {
                price.applyPendingUpdate(updateMap.get(price.clientId));
            }
            resultList.addAll(itemPrices);
        }

        if (varPrices != null) {
            for (ItemPrice price : varPrices) {
                price.applyPendingUpdate(updateMap.get(price.clientId));
            }
            resultList.addAll(varPrices);
        }

        return resultList;
    }

    /**
     * Create db query for item list.
     *
     * @param name        category to filter by, ignored when empty
     * @param offset      page offset, no paging when negative
     * @param showDeleted when false, only rows whose node type is 1 or 3 are returned
     * @return db query creator
     */
    final Observable<List<Item>> queryItemsFromDb(String name, int offset, boolean showDeleted) {

        Logger2.debug("/item/get/, datastore: begin query. offset[%d] category[%s]", offset, name);

        DbQuery<DBItem> query = dataStore.getSubject(DBItem.class).o(DBItemDao.Properties.SortKey);

        // limit results only if needed.
        if (offset >= 0) {
            // A negative offset skips both k(30) and m(offset); getItemsByCategory reaches this
            // with -1 through findOrders.
            query = query.k(30).m(offset);
        }

        if (!TextUtils.isEmpty(name)) {
            query = query.u(DBItemDao.Properties.Category.a(name));
        }

        if (!showDeleted) {
            CartItemPropertyList property = DBItemDao.Properties.NodeType;
            query.v(property.a(1), property.a(3));
        }

        return query.s().d().map(new Func1<List<DBItem>, List<Item>>() {
            @Override
            public List<Item> call(List<DBItem> dbItems) {
                return ModelConverters.toModelList(dbItems, false, ModelConverters.dbCartConverter);
            }
        });
    }


    public Observable<List<Item>> getItemsByCategory(final String name) {

        // Offline, the service is skipped and the stored rows for the category are returned
        // unpaged.
        if (!NetworkUtil.isNetworkAvailable()) {
            return queryItemsByName(name);
        }

        // Online, this runs a sync with offset -1 and showDeleted true. Any sync or db error
        // switches to the stored rows, so callers get cached data instead of the error.
        return findOrders(name, -1).onErrorResumeNext(new Func1<Throwable, Observable<List<Item>>>() {
            @Override
            public Observable<List<Item>> call(Throwable throwable) {
                return queryItemsByName(name);
            }
        });
    }


    @Override
    public Observable<Item> getById(String id) {
        return dataStore.getSubject(DBItem.class)
            .u(DBItemDao.Properties.ClientId.a(id)).s()
            .f().map(new Func1<DBItem, app.item.model.Item>() {
            @Override
            public app.item.model.Item call(DBItem dbItem) {
                return ModelConverters.toItem(dbItem);
            }
        });
    }

    public Observable<List<Item>> queryItemsByName(String str) {
        DbQuery<DBItem> q = dataStore.getSubject(DBItem.class).o(DBItemDao.Properties.SortKey);

        if (!TextUtils.isEmpty(str)) {
            q = q.u(DBItemDao.Properties.Category.a(str));
        }

        return q.s().d().map(new Func1<List<DBItem>, List<Item>>() {
            @Override
            public List<Item> call(List<DBItem> dbItems) {
                return ModelConverters.toModelList(dbItems, false, ModelConverters.dbCartConverter);
            }
        });
    }

    public Observable<List<Item>> queryItemsPaged(String name, int pageIndex, boolean showDeleted) {
        // fromCallable reads the stored item version at subscribe time, so each subscription syncs
        // from the version the previous sync saved.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return getLong(CartSyncType.ITEM_VERSION);
            }
        }).flatMap(new ItemLoadFunc(this, name, pageIndex, showDeleted));
    }

    @Override
    public Observable<List<Item>> getOrdersByIds(List<String> list) {
        dataStore.getSession().a(SyncMeta.class).l();
        return dataStore.getSubject(DBItem.class).u(DBItemDao.Properties.ClientId.c(list)).s()
                .d().map(new Func1<List<DBItem>, List<Item>>() {
                    @Override
                    public List<Item> call(List<DBItem> dbItems) {
                        return ModelConverters.toModelList(dbItems, false, ModelConverters.dbCartWithTrueConverter);
                    }
                });
    }

    /**
     * Bridges ProductListValue events, such as those ItemCacheWriter posts, into an observable.
     * Null values are skipped, and bus errors or completion are ignored, so the stream ends only
     * when its subscriber cancels, which removes the bus listener. BUFFER holds events a slow
     * subscriber has not consumed yet.
     */
    private Observable<List<Item>> observeItemUpdates() {
        return Observable.create(new Action1<Emitter<List<Item>>>() {
            @Override
            public void call(final Emitter<List<Item>> emitter) {

                final Subscription listener = eventBus.subscribe(ProductListValue.class, new Subscriber<ProductListValue>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(ProductListValue value) {
                        if (value.value != null) {
                            emitter.onNext((List<Item>) value.value);
                        }
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(ProductListValue.class, listener);
                    }
                });
            }

        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<app.item.model.Item>> findOrders(String name, int offset) {
        // Synced pages always pass showDeleted as true.
        return queryItemsPaged(name, offset, true);
    }


    @Override
    public Observable<List<app.item.model.Item>> getAllOrders() {
        // concat subscribes to the update stream only after the db observable completes, so that
        // observable must complete for updates to flow.
        return Observable.concat(queryItemsByName(""), observeItemUpdates());
    }

    @Override
    public Observable<List<Item>> getAll() {
        // An empty category means no category filter, so all items are synced or read.
        return getItemsByCategory("");
    }
}
