/*
 * Keeps taxes and service charges in the local data store in step with the server, and reads them
 * back as Tax models and TaxConfig summaries. getTaxes, getActiveTaxes and online getServiceCharge
 * first run ensureTaxDataLoaded. That is a one-time copy of the TaxEntity table into OrderRecord
 * backup rows, then a paged sync in which TaxPaginationLoader and TaxPageHandler save each server
 * page and call loadTaxPage again until nothing newer comes back. Reads go through
 * loadActiveTaxes, which fills each tax's item taxes, and loadServiceChargeTax. When a sync that
 * saved data ends, a PaymentValue is posted on the event bus, and observeTaxSummary answers it
 * with a fresh summary.
 */
package app.tax;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.framework.db.model.DBBackupTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBTaxDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.core.AppLog;
import app.core.NetworkUtil;
import app.db.entity.OrderRecord;
import app.db.entity.PaymentRecord;
import app.db.entity.TaxEntity;
import app.event.EventBus;
import app.order2.AppPreferences;
import app.order2.CartSyncType;
import app.result.PaymentValue;
import logging.Logger2;
import taxmodel.ItemTax;
import tax.Tax;

import tax.TaxConfig;
import tax.TaxRepository;
import repository.BaseRepository;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;

public class TaxDataStoreImpl extends BaseRepository implements TaxDataStore, TaxRepository {
    /**
     * Log tag, also used by TaxPageHandler and TaxPaginationLoader.
     */
    static final String TAX_DATA_STORE_IMPL = "TaxDataStoreImpl";
    private TaxApi api;
    /**
     * Held only inside backupTaxesIfNeeded, so two syncs started together cannot both copy the
     * table before has_taxes_backup is set.
     */
    private ReentrantLock lock;

    public TaxDataStoreImpl(DataStore dataStore, EventBus eventBus, TaxApi taxApi) {
        super(dataStore, eventBus);
        this.lock = new ReentrantLock();
        this.api = taxApi;
    }

    /**
     * Writes run when this method is called, not when the returned observable is subscribed; a
     * null or empty list writes nothing and only rereads. Each tax is saved as a TaxEntity, and
     * its itemTaxes, where present, as PaymentRecord rows through dbStockConverter.
     */
    final Observable<List<Tax>> saveTaxes(List<Tax> taxes) {
        Observable<List<Tax>> observable;
        if (taxes == null || taxes.isEmpty()) {
            observable = this.loadActiveTaxes();
        } else {
            List<TaxEntity> entities = ModelConverters.convertAll(taxes, false, ModelConverters.taxEntityConverter);
            dataStore.saveAll(entities);
            for (Tax tax : taxes) {
                List<ItemTax> taxList = tax.itemTaxes;
                if (taxList == null || taxList.size() <= 0) {
                    continue;
                }

                List<PaymentRecord> list = ModelConverters.convertAll(tax.itemTaxes, false, ModelConverters.dbStockConverter);
                dataStore.saveAll(list);
            }

            observable = this.loadActiveTaxes();
        }
        return observable;
    }

    private Observable<List<Tax>> loadActiveTaxes() {
        // An error in the query or the conversion is logged and replaced by a null list, which
        // loadItemTaxes passes on unchanged, so subscribers can receive null rather than an error.
        return dataStore.getSubject(TaxEntity.class)
            .u(DBTaxDao.Properties.Type.d(TaxType.TAX_NORMAL.id, TaxType.VAT.id),
                DBTaxDao.Properties.Enabled.a(true))
            .q(DBTaxDao.Properties.SortKey)
            .s()
            .d()
            .map(new Func1<List<TaxEntity>, List<Tax>>() {
                @Override
                public List<Tax> call(List<TaxEntity> entities) {
                    return ModelConverters.convertAll(entities, false, ModelConverters.taxModelConverter);
                }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Tax>>>() {
                @Override
                public Observable<? extends List<Tax>> call(Throwable throwable) {
                    Logger2.logError(throwable);
                    return Observable.just(null);
                }
            })
            .flatMap(new Func1<List<Tax>, Observable<List<Tax>>>() {
                @Override
                public Observable<List<Tax>> call(List<Tax> taxes) {
                    return loadItemTaxes(taxes);
                }
            });
    }

    // pages are requested until the server reports no newer taxes
    final Observable<Boolean> loadTaxPage(int page) {
        if (page == 0) {
            AppLog.instance.infoFormat(TAX_DATA_STORE_IMPL, "start load tax.");
        }

        // Reread for every page, so page n+1 asks from the version TaxPageHandler saved after page
        // n. Example: with 5 stored, the server answers version 8 with taxes; they are saved and 8
        // is stored. Page 1 then asks from 8, and an answer of version 8 ends the loop.
        final long localVersion = getLocalVersion(CartSyncType.TAX);
        AppLog.instance.infoFormat(TAX_DATA_STORE_IMPL, "start pagination load tax. page=" + page +
                " localVersion=" + localVersion);

        return api.getTaxes(localVersion)
            .flatMap(new TaxPaginationLoader(this, localVersion, page))
            .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    AppLog.instance.errorFormat(TAX_DATA_STORE_IMPL, "on load tax failed. msg=" + throwable.getMessage());
                }
            });
    }

    /*
     * Load item taxes, if any
     */
    private Observable<List<Tax>> loadItemTaxes(List<Tax> taxes) {
        if (taxes != null && !taxes.isEmpty()) {
            // Uses flatMap rather than concatMap, so the list follows the order in which the
            // per-tax lookups emit, which need not be the input order. toList emits only after
            // every lookup completes.
            return Observable.from(taxes)
                .flatMap(new Func1<Tax, Observable<Tax>>() {
                    @Override
                    public Observable<Tax> call(Tax tax) {
                        return loadItemTaxesFor(tax);
                    }
                })
                .toList();
        } else {
            // A null or empty input gives a null list, not an empty one.
            return Observable.just(null);
        }
    }

    private Observable<Tax> loadItemTaxesFor(Tax tax) {
        // Null entries and taxes without item taxes pass through untouched and need no query.
        if (tax == null || !tax.hasItemTaxes()) {
            return Observable.just(tax);
        }

        return dataStore.getSubject(PaymentRecord.class)
            .u(DBItemTaxDao.Properties.TaxClientId.a(tax.clientId),
                DBItemTaxDao.Properties.Enabled.a(true))
            .s()
            .d()
            .map(new Func1<List<PaymentRecord>, Tax>() {
                @Override
                public Tax call(List<PaymentRecord> paymentRecords) {
                    // Replaces itemTaxes on the same Tax object; a null result leaves the existing
                    // list in place.
                    if (paymentRecords != null) {
                        tax.itemTaxes = ModelConverters.convertAll(paymentRecords, false,
                            ModelConverters.itemTaxModelConverter);
                    }

                    return tax;
                }
            });
    }

    private Observable<Tax> loadServiceChargeTax() {
        // first() keeps the first TaxEntity emitted and fails if none is. That error, like any
        // other here, becomes a single null Tax.
        return dataStore.getSubject(TaxEntity.class)
            .u(DBTaxDao.Properties.Type.a(TaxType.TAX_SERVICE_CHARGE.id),
                DBTaxDao.Properties.Enabled.a(true))
            .q(DBTaxDao.Properties.ServiceChargeSortKey)
            .s()
            .e()
            .first()
            .map(new Func1<TaxEntity, Tax>() {
                @Override
                public Tax call(TaxEntity taxEntity) {
                    return ModelConverters.convertTax(taxEntity);
                }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends Tax>>() {
                @Override
                public Observable<? extends Tax> call(Throwable throwable) {
                    return Observable.just(null);
                }
            });
    }

    private Observable<Boolean> backupTaxesIfNeeded() {
        // The work sits inside map, so it runs on subscribe, not on call. Once has_taxes_backup is
        // true nothing is copied again, and an empty table still sets the flag. Every successful
        // run emits true.
        return Observable.just(lock)
            .map(new Func1<ReentrantLock, Boolean>() {
                @Override
                public Boolean call(ReentrantLock reentrantLock) {
                    reentrantLock.lock();
                    AppPreferences preferences = AppPreferences.instance;
                    if (preferences.getBoolean("has_taxes_backup", false)) {
                        AppLog.instance.infoFormat(TAX_DATA_STORE_IMPL, "no need to backup taxes table.");
                        reentrantLock.unlock();
                        return true;
                    } else {
                        AppLog.instance.infoFormat(TAX_DATA_STORE_IMPL,"need to backup taxes table.");
                        List<TaxEntity> entities = dataStore.getSubject(TaxEntity.class).l();
                        if (entities != null && entities.size() > 0) {
                            List<OrderRecord> list = ModelConverters.convertAll(entities, false, ModelConverters.backupTaxEntityConverter);
                            dataStore.saveAll(list);
                        }
                        AppLog.instance.infoFormat(TAX_DATA_STORE_IMPL,"backup taxes table successfully.");
                        preferences.putBoolean("has_taxes_backup", true);
                        reentrantLock.unlock();

                        return true;
                    }
                }
            })
            .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Releases the lock if the map body throws after taking it.
                    lock.unlock();
                }
            });
    }

    @Override
    public Observable<Tax> getServiceCharge() {
        // Online, a full sync runs first and any failure in it falls back to the stored service
        // charge; offline, only the stored one is read.
        if (NetworkUtil.isNetworkAvailable()) {
            return loadTaxesWithBackupSync()
                .onErrorResumeNext(new Func1<Throwable, Observable<Tax>>() {
                    @Override
                    public Observable<Tax> call(Throwable throwable) {
                        return loadServiceChargeTax();
                    }
                });
        } else {
            return loadServiceChargeTax();
        }
    }

    @Override
    public Observable<TaxConfig> getTaxBackupSummary() {
        // Reads the backup rows, not the live table. Inactive entries are skipped. Taxes priced
        // PRICE_INCLUDED go to taxes and PRICE_ADD to serviceCharges; other price types are
        // dropped. Among service charges, the last active one in list order becomes activeTax.
        return dataStore.getSubject(OrderRecord.class)
            .u(DBBackupTaxDao.Properties.Enabled.a(true))
            .q(DBBackupTaxDao.Properties.SortKey)
            .s()
            .d()
            .map(new Func1<List<OrderRecord>, List<Tax>>() {
                @Override
                public List<Tax> call(List<OrderRecord> backupTaxEntities) {
                    return ModelConverters.convertAll(backupTaxEntities, false, ModelConverters.modSetModelConverter);
                }
            })
            .map(new Func1<List<Tax>, TaxConfig>() {
                @Override
                public TaxConfig call(List<Tax> taxes) {
                    TaxConfig taxConfig = new TaxConfig();
                    taxConfig.serviceCharges = new ArrayList();
                    taxConfig.taxes = new ArrayList();
                    if (taxes != null) {
                        for(Tax tax : taxes) {
                            if (!tax.isActive) {
                                continue;
                            }

                            if (tax.isTax()) {
                                if (tax.getPriceType() == TaxPriceType.PRICE_INCLUDED) {
                                    taxConfig.taxes.add(tax);
                                } else if (tax.getPriceType() == TaxPriceType.PRICE_ADD) {
                                    taxConfig.serviceCharges.add(tax);
                                }
                            } else if (tax.isServiceCharge()) {
                                taxConfig.activeTax = tax;
                            }
                        }
                    }

                    return taxConfig;
                }
            });
    }

    /*
     * May update if needed
     */
    private Observable<Boolean> ensureTaxDataLoaded() {

        // Backup comes first, so the copy holds the table as it was before this sync writes any
        // page; page 0 then runs whatever the backup emitted.
        return backupTaxesIfNeeded()
            .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean backupDone) {
                    return loadTaxPage(0);
                }
            });
    }

    private Observable<Tax> loadTaxesWithBackupSync() {
        // The sync's Boolean is ignored; only its success matters before the stored service charge
        // is read.
        return this.isTaxDataReady()
            .flatMap(new Func1<Boolean, Observable<? extends Tax>>() {
                @Override
                public Observable<? extends Tax> call(Boolean updated) {
                    return loadServiceChargeTax();
                }
            });
    }


    private Observable<TaxConfig> observeTaxSyncEvents() {
        return Observable.create(new Action1<Emitter<TaxConfig>>() {
            @Override
            public void call(final Emitter<TaxConfig> emitter) {
                final Subscription subscription = eventBus.subscribe(PaymentValue.class, new Subscriber<PaymentValue>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PaymentValue mappingValue) {
                        // Each PaymentValue starts a new summary read and forwards everything it
                        // emits; the event's own content is not used.
                        getTaxSummary()
                            .subscribe(new Action1<TaxConfig>() {
                                @Override
                                public void call(TaxConfig taxConfig) {
                                    emitter.onNext(taxConfig);
                                }
                            });
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(PaymentValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public long getTaxVersion() {
        // The same value loadTaxPage sends as the request version.
        return getLocalVersion(CartSyncType.TAX);
    }

    @Override
    public Observable<List<Tax>> getActiveTaxes() {
        // Unlike getServiceCharge, a failed sync here is not replaced by a local read; the error
        // reaches the caller.
        return isTaxDataReady()
            .flatMap(new Func1<Boolean, Observable<? extends List<Tax>>>() {
                @Override
                public Observable<? extends List<Tax>> call(Boolean ready) {
                    return loadActiveTaxes();
                }
            });
    }

    @Override
    public Observable<TaxConfig> getTaxSummary() {
        // Reads only the store, with no sync. combineLatest emits once both sources have emitted,
        // and again whenever either does. Entries failing isActive or isTax are skipped. activeTax
        // comes from the separate service charge query and is set only when that charge is active.
        // Example: one active PRICE_ADD tax and an inactive service charge give a serviceCharges
        // list of one and a null activeTax.
        return Observable.combineLatest(this.loadActiveTaxes(), this.loadServiceChargeTax(),
            new Func2<List<Tax>, Tax, TaxConfig>() {
                @Override
                public TaxConfig call(List<Tax> taxes, Tax serviceCharge) {
                    TaxConfig taxConfig = new TaxConfig();
                    taxConfig.serviceCharges = new ArrayList();
                    taxConfig.taxes = new ArrayList();
                    if (taxes != null) {
                        for(Tax tax : taxes) {
                            if (!tax.isActive || !tax.isTax()) {
                                continue;
                            }
                            if (tax.getPriceType() == TaxPriceType.PRICE_INCLUDED) {
                                taxConfig.taxes.add(tax);
                            } else if (tax.getPriceType() == TaxPriceType.PRICE_ADD) {
                                taxConfig.serviceCharges.add(tax);
                            }
                        }
                    }

                    if (serviceCharge != null && serviceCharge.isActive) {
                        taxConfig.activeTax = serviceCharge;
                    } else {
                        taxConfig.activeTax = null;
                    }
                    return taxConfig;
                }
            });
    }

    @Override
    public Observable<TaxConfig> observeTaxSummary() {
        // The current summary, then one more after each PaymentValue posted at the end of a sync
        // that saved data.
        return Observable.merge(getTaxSummary(), observeTaxSyncEvents());
    }

    /** The data version sync's tax reload: the backup check, then every page since the stored version. */
    @Override
    public Observable<Boolean> getTaxes() {
        return isTaxDataReady();
    }

    private Observable<Boolean> isTaxDataReady() {
        // Never consults has_taxes_data_ready; each subscription runs ensureTaxDataLoaded in full.
        return ensureTaxDataLoaded();
    }
}
