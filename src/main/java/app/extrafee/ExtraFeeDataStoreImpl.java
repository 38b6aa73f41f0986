/*
 * Syncs extra fees from the server into the local data store and hands them out as lists of
 * ModifierAttribute. loadCarts fetches changes since the locally stored version, saves them,
 * rereads the stored query and posts the list on the event bus as a MappingListValue.
 * loadCartsFromServer merges that same stored query with those bus posts. As a result, every open
 * stream from loadCartsFromServer also receives the list from each later successful loadCarts.
 */
package app.extrafee;

import com.ixtefen.android.ocha.framework.db.model.DBExtraFeeDao;

import java.util.List;

import app.cart.source.CartListSource;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.ExtraFeeEntity;
import app.event.EventBus;
import app.order2.CartSyncType;
import app.result.MappingListValue;
import extrafee.ExtraFeeSyncResponse;
import extrafee.model.ModifierAttribute;
import logging.Logger2;
import query.ObservableQuery;
import repository.BaseRepository;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscriber;

public class ExtraFeeDataStoreImpl extends BaseRepository implements CartListSource {
    private ObservableQuery<ExtraFeeEntity> extraFeesQuery;
    private ExtraFeeApi api;

    public ExtraFeeDataStoreImpl(DataStore dataStore, EventBus eventBus, ExtraFeeApi api) {
        super(dataStore, eventBus);
        // Built once here and reused by every getCachedExtraFees call.
        this.extraFeesQuery = dataStore.getSubject(ExtraFeeEntity.class)
            .o(DBExtraFeeDao.Properties.SortKey)
            .u(DBExtraFeeDao.Properties.Enabled.a(true))
            .s();

        this.api = api;
    }

    @Override
    public Observable<List<ModifierAttribute>> loadCarts() {
        return api.getExtraFees(getLocalVersion(CartSyncType.EXTRA_FEE))
            .flatMap(new Func1<ExtraFeeSyncResponse, Observable<List<ModifierAttribute>>>() {
                @Override
                public Observable<List<ModifierAttribute>> call(ExtraFeeSyncResponse response) {
                    if (response != null) {
                        List<ModifierAttribute> extraFees = response.extraFees;
                        if (extraFees != null) {
                            Logger2.logFormat("load extra fees: %d", extraFees.size());
                            // Saved before the version at the next step, so if saveAll throws, the
                            // stored version is not advanced and the next loadCarts asks again
                            // from the older one.
                            dataStore.saveAll(ModelConverters.entityUserConverter(response.extraFees, false, ModelConverters.modelTaxToEntityConverter));
                        }
                        // Stored even when the response carries no fee list, so such a response
                        // still moves the version on.
                        saveLocalVersion(CartSyncType.EXTRA_FEE, response.extraFeeVersion);
                    }

                    // Read back from the store rather than from the response, so the result is
                    // whatever the query returns after saving, not only the fees this response
                    // carried.
                    return getCachedExtraFees();
                }
            })
            .map(new Func1<List<ModifierAttribute>, List<ModifierAttribute>>() {
                @Override
                public List<ModifierAttribute> call(List<ModifierAttribute> extraFees) {
                    eventBus.post(new MappingListValue(extraFees));
                    return extraFees;
                }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<List<ModifierAttribute>>>() {
                @Override
                public Observable<List<ModifierAttribute>> call(Throwable throwable) {
                    Logger2.logError(throwable);
                    // Logs, then passes the same error on; nothing is swallowed.
                    return Observable.error(throwable);
                }
            });
    }

    private Observable<List<ModifierAttribute>> getCachedExtraFees() {
        return extraFeesQuery.d()
            .map(new Func1<List<ExtraFeeEntity>, List<ModifierAttribute>>() {
                @Override
                public List<ModifierAttribute> call(List<ExtraFeeEntity> extraFeeEntities) {
                    return ModelConverters.entityUserConverter(extraFeeEntities, false, ModelConverters.taxToModelConverter);
                }
            });
    }

    private Observable<List<ModifierAttribute>> observeExtraFeeUpdates() {
        // Each subscriber gets its own bus subscription, released through setCancellation when it
        // unsubscribes. Posts with a null value are skipped, and BUFFER keeps posts the subscriber
        // has not yet requested.
        return Observable.create(new Action1<Emitter<List<ModifierAttribute>>>() {
            @Override
            public void call(final Emitter<List<ModifierAttribute>> emitter) {
                final Subscription subscription = eventBus.subscribe(MappingListValue.class, new Subscriber<MappingListValue>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MappingListValue mappingListValue) {
                        List<ModifierAttribute> value = (List<ModifierAttribute>) mappingListValue.value;
                        if (value != null) {
                            emitter.onNext(value);
                        }
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(MappingListValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<ModifierAttribute>> loadCartsFromServer() {
        // Emits what the query returns now, then each list posted by loadCarts; it makes no
        // network call itself.
        return Observable.merge(getCachedExtraFees(), observeExtraFeeUpdates());
    }
}
