/*
 * Serves discounts from the local store and keeps that store in step with the server. A sync
 * fetches everything newer than the stored discount version, saves discounts and enabled category
 * discounts, stores the new version, then reads back the enabled cached discounts and posts them
 * on the event bus as a TaxListValue. getFavoriteItems merges a single cached read with a stream
 * of those bus events, so its subscribers receive fresh lists after each sync. getItems is a
 * separate query that returns only enabled percentage discounts that have a value.
 */
package app.discount;

import android.text.TextUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.framework.db.model.DBDiscountDao;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.DiscountCategoryEntity;
import app.db.entity.DiscountEntity;
import app.discount.model.Discount;
import app.discount.model.DiscountCategory;
import app.event.EventBus;
import app.order2.CartSyncType;
import app.repository5.ItemListSource;
import app.result.TaxListValue;
import discount.DiscountSyncResponse;
import logging.Logger2;
import query.ObservableQuery;
import repository.BaseRepository;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiscountRepository extends BaseRepository implements ItemListSource {

    /**
     * Built once in the constructor and shared by every cached read: enabled discounts of any
     * type, ordered by sort order.
     */
    private ObservableQuery<DiscountEntity> enabledDiscountQuery;

    private DiscountApi discountApi;

    public DiscountRepository(DataStore dataStore, EventBus eventBus, DiscountApi discountApi) {
        super(dataStore, eventBus);
        enabledDiscountQuery = this.dataStore
                .getSubject(DiscountEntity.class)
                .orderBy(DBDiscountDao.Properties.SortOrder)
                .where(DBDiscountDao.Properties.Enabled.eq(true))
                .rx();
        this.discountApi = discountApi;
    }

    @Override
    public Observable<List<Discount>> getItems() {
        return dataStore
                .getSubject(DiscountEntity.class)
                .where(DBDiscountDao.Properties.Enabled.eq(true),
                        DBDiscountDao.Properties.Type.eq(DiscountType.DISCOUNT_PERCENTAGE.id))
                .orderBy(DBDiscountDao.Properties.SortOrder)
                .rx().list()
                .map(new Func1<List<DiscountEntity>, List<Discount>>() {
                    @Override
                    public List<Discount> call(List<DiscountEntity> discountDbs) {
                        Iterator<DiscountEntity> iterator = discountDbs.iterator();
                        while (iterator.hasNext()) {
                            DiscountEntity discount = iterator.next();
                            if (TextUtils.isEmpty(discount.getValue())) {
                                iterator.remove();
                            }
                        }
                        return ModelConverters.mapList(discountDbs, false, ModelConverters.discountFromEntity);
                    }
                });
    }

    @Override
    public Observable<List<Discount>> getRecentItems() {
        return this.discountApi
                .fetchDiscounts(
                        getSyncVersion(CartSyncType.DISCOUNT)
                )
                .flatMap(new Func1<DiscountSyncResponse, Observable<List<Discount>>>() {
                    @Override
                    public Observable<List<Discount>> call(DiscountSyncResponse response) {
                        if (response != null) {
                            List<Discount> items2 = new ArrayList<>();
                            if (response.discounts != null) {
                                Logger2.info("load discounts: %d", response.discounts.size());
                                dataStore.saveAll(ModelConverters.transformList(response.discounts, false, ModelConverters.discountToEntity));
                            }
                            // A disabled category is handed to dataStore.putValue with its client
                            // id and removed from the list through the iterator, so only enabled
                            // categories reach saveAll.
                            if (response.categoryDiscounts != null) {
                                Iterator<DiscountCategory> iterator = response.categoryDiscounts.iterator();
                                while (iterator.hasNext()) {
                                    DiscountCategory discountCategory = iterator.next();
                                    if (!discountCategory.enabled) {
                                        dataStore.putValue(DiscountCategoryEntity.class, discountCategory.clientId);
                                        iterator.remove();
                                    }
                                }
                                dataStore.saveAll(ModelConverters.transformList(response.categoryDiscounts, false, ModelConverters.discountCategoryToEntity));
                            }
                            // The version is stored only after both saves, so any error thrown
                            // during saving leaves the old version in place and the next sync asks
                            // for the same changes again.
                            saveSyncVersion(CartSyncType.DISCOUNT, response.discountVersion);
                        }

                        return getCachedDiscounts();
                    }
                })
                .map(new Func1<List<Discount>, List<Discount>>() {
                    @Override
                    public List<Discount> call(List<Discount> discounts) {
                        // Posting here is what feeds watchDiscounts, so every open
                        // getFavoriteItems stream receives the synced list.
                        eventBus.post(new TaxListValue(discounts));
                        return discounts;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<Discount>>>() {
                    // The error is only logged and then emitted again, so callers still see the
                    // failure.
                    @Override
                    public Observable<List<Discount>> call(Throwable e) {
                        Logger2.error(e);
                        return Observable.error(e);
                    }
                });
    }

    private Observable<List<Discount>> getCachedDiscounts() {
        return enabledDiscountQuery.list()
                .map(new Func1<List<DiscountEntity>, List<Discount>>() {
                    @Override
                    public List<Discount> call(List<DiscountEntity> discountDbs) {
                        return ModelConverters.transformList(discountDbs, false, ModelConverters.discountFromEntity);
                    }
                });
    }

    /**
     * Turns TaxListValue events from the bus into a stream that never completes; events with a
     * null value are skipped, and cancelling the subscriber unsubscribes from the bus. BUFFER mode
     * holds lists the subscriber has not yet taken.
     */
    private Observable<List<Discount>> watchDiscounts() {
        return Observable.create(new Action1<Emitter<List<Discount>>>() {
            @Override
            public void call(final Emitter<List<Discount>> emitter) {
                final Subscription subscription = eventBus.subscribe(TaxListValue.class, new rx.Subscriber<TaxListValue>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TaxListValue taxListValue) {
                        if (taxListValue.value != null) {
                            emitter.onNext((List<Discount>) taxListValue.value);
                        }
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(TaxListValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<Discount>> getFavoriteItems() {
        return Observable.merge(getCachedDiscounts(), watchDiscounts());
    }
}
