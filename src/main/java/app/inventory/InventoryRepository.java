/*
 * Keeps the local ingredient and ingredient-stock tables in step with the server and republishes
 * them on the event bus. getEntries reads the INGREDIENT sync version, fetches ingredient details,
 * saves ingredients, units and stocks, marks item links of disabled ingredients unavailable, posts
 * affected items, then reloads ingredients from the store. getItems does the same for stocks alone
 * under INGREDIENT_STOCK. Both fall back to local data on failure and post only when the
 * repository's shopId equals the session's shop, and getPendingItems joins stored stocks with
 * later stock posts.
 */
package app.inventory;

import com.ixtefen.android.ocha.framework.db.model.DBIngredientData;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBItem;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientDetail;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.IngredientUnit;
import app.repository4.ItemRepository;
import app.event.EventBus;
import app.result.IngredientListResult;
import app.result.IngredientStockListResult;
import app.result.ProductListValue;
import app.order2.CartSyncType;
import app.order2.StringUtils;
import app.order2.UserSession;
import w5.BaseRepository;
import w6.IngredientResponse;
import w6.IngredientStockResponse;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.IngredientStockEntity;
import app.db.entity.ItemIngredientEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public class InventoryRepository extends BaseRepository implements ItemRepository {

    /**
     * Remote source for both fetches; this class adds persistence, versioning and event posting
     * around it.
     */
    private InventoryApi inventoryApi;

    public InventoryRepository(DataStore dataStore, EventBus eventBus,
                               InventoryApi inventoryApi) {
        super(dataStore, eventBus);

        this.inventoryApi = inventoryApi;
    }

    /**
     * Calls reset() on each DBIngredientData row selected by the given client ids; null or empty
     * input does nothing. The sync calls it after posting the changed items.
     */
    private void resetIngredientData(Set<String> ingredientCids) {
        if (ingredientCids == null || ingredientCids.isEmpty()) {
            return;
        }

        List<DBIngredientData> ingredientData = dataStore.getSubject(DBIngredientData.class).u(
                DBIngredientDataDao.Properties.b.c(ingredientCids)
        ).l();

        for (DBIngredientData dbIngredientData : ingredientData) {
            dbIngredientData.reset();
        }
    }

    /**
     * Collects the clientId of each ingredient whose enabled flag is false, then sets available to
     * false and needsSync to the given flag on the ItemIngredientEntity rows selected by those ids
     * and writes them back with putAll. For example, details for A (enabled) and B (disabled)
     * query only B's id; with no disabled ingredients or no matching rows nothing is written.
     */
    private void updateDisabledIngredientItems(List<IngredientDetail> ingredients, boolean needsSync) {
        if (ingredients == null || ingredients.isEmpty()) {
            return;
        }

        List<String> disabledIngredients = new ArrayList<>();
        for (IngredientDetail ingredientDetail : ingredients) {
            Ingredient ingredient = ingredientDetail.ingredient;

            // Details without an ingredient are skipped, and this method only ever clears
            // availability, never restores it.
            if (ingredient != null && ingredient.enabled == false) {
                disabledIngredients.add(ingredient.clientId);
            }
        }

        if (disabledIngredients.isEmpty()) {
            return;
        }

        List<ItemIngredientEntity> entityList = dataStore.getSubject(ItemIngredientEntity.class).u(
                DBItemIngredientDataDao.Properties.j.a(Boolean.TRUE),
                DBItemIngredientDataDao.Properties.d.c(disabledIngredients)
        ).l();

        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        for (ItemIngredientEntity itemIngredientEntity : entityList) {
            itemIngredientEntity.setAvailable(false);
            itemIngredientEntity.setNeedsSync(needsSync);
        }

        dataStore.putAll(entityList);
    }

    /**
     * Defers reading the INGREDIENT sync version until subscription, then passes it to
     * InventoryApi.fetchIngredients; an exception while reading the version arrives as onError.
     */
    private Observable<IngredientResponse> fetchCurrentBranchId() {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return getSyncVersion(CartSyncType.INGREDIENT);
            }
        }).flatMap(new Func1<Long, Observable<IngredientResponse>>() {
            @Override
            public Observable<IngredientResponse> call(Long syncVersion) {
                return inventoryApi.fetchIngredients(syncVersion);
            }
        });
    }

    /**
     * Converts each emitted list of DBIngredientData rows to Ingredient models with
     * ingredientEntityConverter; used after a sync and as the fallback when the fetch fails.
     */
    private Observable<List<Ingredient>> loadIngredients() {
        return dataStore.getSubject(DBIngredientData.class).u(
                DBIngredientDataDao.Properties.i.a(Boolean.TRUE)
        ).o(DBIngredientDataDao.Properties.c).s().d().map(new Func1<List<DBIngredientData>, List<Ingredient>>() {
            @Override
            public List<Ingredient> call(List<DBIngredientData> ingredientEntities) {
                return ModelConverters.convertList(ingredientEntities, false, ModelConverters.ingredientEntityConverter);
            }
        });
    }

    /**
     * Same as loadIngredients for IngredientStockEntity rows, converted with
     * entityStockToModelConverter.
     */
    private Observable<List<IngredientStock>> loadIngredientStocks() {
        return dataStore.getSubject(IngredientStockEntity.class).u(
                DBIngredientStockDataDao.Properties.h.a(Boolean.TRUE)
        ).s().d().map(new Func1<List<IngredientStockEntity>, List<IngredientStock>>() {
            @Override
            public List<IngredientStock> call(List<IngredientStockEntity> ingredientStockEntities) {
                return ModelConverters.convertList(ingredientStockEntities, false, ModelConverters.entityStockToModelConverter);
            }
        });
    }

    /**
     * Expects a non-null set; an empty set posts nothing. The selected DBItem rows go out
     * converted by dbCartConverter in a single ProductListValue.
     */
    private void notifyItemsChanged(Set<String> itemCids) {
        if (itemCids.isEmpty()) {
            return;
        }

        // publish the enabled items with these ids
        List<DBItem> dbItems = dataStore.getSubject(DBItem.class).u(
                DBItemDao.Properties.a.c(itemCids),
                DBItemDao.Properties.f.a(Boolean.TRUE)
        ).l();
        List products = ModelConverters.convertList(dbItems, false, ModelConverters.dbCartConverter);
        eventBus.post(new ProductListValue(products));
    }

    /**
     * Splits each detail into its stock, base unit and ingredient, skipping null parts, and saves
     * the three lists. An ingredient whose detail also carries a stock gets that stock attached
     * first, so the converter sees it. Ends by marking item links of disabled ingredients
     * unavailable with needsSync false; syncIngredientStocks ignores the returned list.
     */
    private List<Ingredient> saveStocks(List<IngredientDetail> details) {
        List<Ingredient> ingredients = new ArrayList<>();
        List<IngredientStock> stocks = new ArrayList<>();
        List<IngredientUnit> units = new ArrayList<>();

        for (IngredientDetail detail : details) {
            if (detail.stock != null) {
                stocks.add(detail.stock);
            }

            if (detail.baseUnit != null) {
                units.add(detail.baseUnit);
            }

            if (detail.ingredient != null) {
                Ingredient ingredient = detail.ingredient;
                if (detail.stock != null) {
                    ingredient.stock = detail.stock;
                }
                ingredients.add(ingredient);
            }
        }

        dataStore.saveAll(ModelConverters.convertList(ingredients, false, ModelConverters.ingredientModelToEntityConverter));
        dataStore.saveAll(ModelConverters.convertList(units, false, ModelConverters.unitModelToEntityConverter));
        dataStore.saveAll(ModelConverters.convertList(stocks, false, ModelConverters.stockModelToEntityConverter));
        updateDisabledIngredientItems(details, false);

        return ingredients;
    }

    /**
     * Persists one IngredientResponse inside a deferred callable. A null or unsuccessful response
     * changes nothing; otherwise details are saved, affected items posted, touched ingredient rows
     * reset, and a positive version stored. The callable returns null, which getEntries uses only
     * as the cue to reload from the store.
     */
    private Observable<List<Ingredient>> syncIngredientStocks(final IngredientResponse response) {
        return Observable.fromCallable(new Callable<List<Ingredient>>() {
            @Override
            public List<Ingredient> call() throws Exception {
                if (response != null && response.isSuccess()) {
                    if (response.details != null) {
                        saveStocks(response.details);
                        Set<String> ingredientCids = new HashSet<>();
                        Set<String> itemCids = new HashSet<>();

                        // A detail with an ingredient and a non-blank itemCid supplies both ids
                        // directly. Otherwise a stock with a non-blank ingredientCid supplies the
                        // ingredient id, and the item id comes from the stored ingredient row,
                        // skipped if none is found. An ingredient with a blank itemCid thus falls
                        // through to the stock branch.
                        for (IngredientDetail detail : response.details) {
                            if (detail.ingredient != null && !StringUtils.isBlank(detail.ingredient.itemCid)) {
                                itemCids.add(detail.ingredient.itemCid);
                                ingredientCids.add(detail.ingredient.clientId);
                            } else if (detail.stock != null && !StringUtils.isBlank(detail.stock.ingredientCid)) {
                                // This lookup runs after saveStocks, so an ingredient saved from
                                // this same response is found too.
                                DBIngredientData data = dataStore.getSubject(DBIngredientData.class).u(
                                        DBIngredientDataDao.Properties.b.a(detail.stock.ingredientCid)
                                ).t();
                                if (data != null) {
                                    itemCids.add(data.getItemCid());
                                }
                                ingredientCids.add(detail.stock.ingredientCid);
                            }
                        }
                        notifyItemsChanged(itemCids);
                        resetIngredientData(ingredientCids);
                    }

                    // A version of 0 or below leaves the stored one in place, so the next fetch
                    // reuses it; the version is stored even when details is null.
                    if (response.version > 0) {
                        setSyncVersion(CartSyncType.INGREDIENT, response.version);
                    }
                }

                return null;
            }
        });
    }

    /**
     * Turns IngredientStockListResult posts on the event bus into an Observable of their lists,
     * buffering values a slow subscriber has not taken yet; unsubscribing removes the bus
     * subscription through the emitter's cancellation.
     */
    private Observable<List<IngredientStock>> observeStockChanges() {
        return Observable.create(new rx.functions.Action1<Emitter<List<IngredientStock>>>() {
                                 @Override
                                 public void call(final Emitter<List<IngredientStock>> emitter) {
                                     final rx.Subscription subscription = eventBus.subscribe(IngredientStockListResult.class, new rx.Subscriber<IngredientStockListResult>() {
                                         @Override
                                         public void onNext(IngredientStockListResult ingredientStockListResult) {
                                             // Unchecked cast; the posts in this class always
                                             // carry a List of IngredientStock.
                                             emitter.onNext((List<IngredientStock>) ingredientStockListResult.value);
                                         }

                                         @Override
                                         public void onCompleted() {

                                         }

                                         @Override
                                         public void onError(Throwable e) {

                                         }
                                     });
                                     emitter.setCancellation(new rx.functions.Cancellable() {
                                         @Override
                                         public void cancel() throws Exception {
                                             eventBus.unsubscribe(IngredientStockListResult.class, subscription);
                                         }
                                     });
                                 }
                             },
                Emitter.BackpressureMode.BUFFER);
    }


    /**
     * Reads the INGREDIENT_STOCK sync version at subscription, fetches stocks for it, stores the
     * response version, saves the stocks, then reloads stocks from the store and posts them when
     * this repository's shop is the session's shop.
     */
    @Override
    public Observable<List<IngredientStock>> getItems() {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return getSyncVersion(CartSyncType.INGREDIENT_STOCK);
            }
        }).flatMap(new Func1<Long, Observable<List<IngredientStock>>>() {
            @Override
            public Observable<List<IngredientStock>> call(Long syncVersion) {
                // The fallback covers errors in the fetch, the save and the reload; its local list
                // is returned but not posted, since posting sits inside the success branch.
                // Reading the sync version happens before this chain and is outside the fallback.
                return inventoryApi.fetchIngredientStocks(syncVersion).flatMap(new Func1<IngredientStockResponse, Observable<List<IngredientStock>>>() {
                    @Override
                    public Observable<List<IngredientStock>> call(IngredientStockResponse response) {
                        // Stored as received, including 0, whereas the ingredient sync stores only
                        // positive versions.
                        setSyncVersion(CartSyncType.INGREDIENT_STOCK, response.version);

                        dataStore.saveAll(ModelConverters.convertList(response.stocks, false, ModelConverters.stockModelToEntityConverter));
                        // Emits what the store holds after the save, not only the stocks in this
                        // response.
                        return loadIngredientStocks().map(new Func1<List<IngredientStock>, List<IngredientStock>>() {
                            @Override
                            public List<IngredientStock> call(List<IngredientStock> ingredientStocks) {
                                if (shopId == UserSession.getShopId()) {
                                    // only broadcast for the active shop
                                    eventBus.post(new IngredientStockListResult(ingredientStocks));
                                }
                                return ingredientStocks;
                            }
                        });
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<IngredientStock>>>() {
                    @Override
                    public Observable<? extends List<IngredientStock>> call(Throwable throwable) {
                        // if fetch fails, return local data
                        return loadIngredientStocks();
                    }
                });
            }
        });
    }

    /**
     * Fetches and saves ingredient details, then emits ingredients reloaded from the store; any
     * error on the way is replaced by that local load. Because the map comes after
     * onErrorResumeNext, fallback results are posted too.
     */
    @Override
    public Observable<List<Ingredient>> getEntries() {
        return fetchCurrentBranchId().flatMap(new Func1<IngredientResponse, Observable<List<Ingredient>>>() {
            @Override
            public Observable<List<Ingredient>> call(IngredientResponse ingredientResponse) {
                return syncIngredientStocks(ingredientResponse).flatMap(new Func1<List<Ingredient>, Observable<List<Ingredient>>>() {
                    @Override
                    public Observable<List<Ingredient>> call(List<Ingredient> ingredients) {
                        return loadIngredients();
                    }
                });
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Ingredient>>>() {
            @Override
            public Observable<? extends List<Ingredient>> call(Throwable throwable) {
                // if fetch fails, return local data
                return loadIngredients();
            }
        }).map(new Func1<List<Ingredient>, List<Ingredient>>() {
            // Builds a stock list with one entry per ingredient, nulls included, so both posted
            // lists match index by index; a null list passes through unposted.
            @Override
            public List<Ingredient> call(List<Ingredient> ingredients) {
                if (ingredients == null) {
                    return null;
                }

                List<IngredientStock> stocks = new ArrayList<>();
                for (Ingredient ingredient : ingredients) {
                    stocks.add(ingredient.stock);
                }

                if (shopId == UserSession.getShopId()) {
                    // only broadcast for the active shop
                    eventBus.post(new IngredientListResult(ingredients));
                    eventBus.post(new IngredientStockListResult(stocks));
                }

                return ingredients;
            }
        });
    }

    /**
     * Merges the stored stocks with stock lists later posted on the bus by getItems and
     * getEntries; the bus side never completes, so unsubscribing is what ends it.
     */
    @Override
    public Observable<List<IngredientStock>> getPendingItems() {
        return Observable.merge(loadIngredientStocks(), observeStockChanges());
    }
}
