/*
 * Keeps cash drawer sessions and their cash flows in the local data store in step with the server,
 * and exposes them as RxJava 1 observables. Reads go through dataStore and ModelConverters, and
 * network calls go through CashDrawerApi. Changes travel over the EventBus: setItemEnabled and
 * isItemAvailable post EntityDetailValue, which observeSessionChanges turns into a stream of the
 * current opened session, while sessions from the server are posted as EntityValueHolder.
 * getItemByName downloads from the version and state stored under the DATA_VERSION_CASH_DRAWER
 * keys and writes the new ones back. hasItem uploads a session with its stored flows and merges
 * the reply into the local flows.
 */
package app.cashdrawer2;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.converter.SyncMerger;
import app.core.NetworkUtil;
import app.event.EventBus;
import app.order2.Logger3;
import app.result.DecimalValue;
import app.result.EntityDetailValue;
import app.result.EntityValueHolder;
import app.result.LongValue;
import app.scheduler.SchedulerProvider;

import cache.GCache;

import cashier.CashDrawerFlow;
import cashier.CashDrawerSession;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerFlowDao;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerSessionDao;

import repository.BaseRepository;


import executor.BackgroundExecutor;

import logging.Logger2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import repository.ItemRepository;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

import session.DrawerSyncRequest;
import session.DrawerSyncResponse;
import session.SessionPayload;

public class CashDrawerRepository extends BaseRepository implements ItemRepository {
    /**
     * Byte-array store for per-account settings. Keys come from buildCashSettingKey, and values
     * are read back as text and parsed.
     */
    private GCache localStorage;
    private CashDrawerApi networkApi;
    /**
     * Built once from the BackgroundExecutor and passed as both scheduler arguments of every event
     * bus subscription in this class.
     */
    Scheduler scheduler;

    public CashDrawerRepository(DataStore dataStore,
                                GCache localStorage,
                                EventBus eventBus,
                                CashDrawerApi networkApi,
                                BackgroundExecutor backgroundExecutor) {
        super(dataStore,eventBus);
        this.networkApi = networkApi;
        this.localStorage = localStorage;
        this.scheduler = SchedulerProvider.newThreadScheduler(backgroundExecutor);
    }

    /**
     * Synchronous read of the flow entities for one session clientId, built from the SessionId,
     * Enabled and SortKey properties. hasItem treats a null or empty result as no flows.
     */
    private List<app.db.entity.CashDrawerFlow> getCashFlowsForSession(String clientId) {
        return (List<app.db.entity.CashDrawerFlow>) dataStore.getSubject(app.db.entity.CashDrawerFlow.class).u(
                DBCashDrawerFlowDao.Properties.SessionId.a(clientId),
                DBCashDrawerFlowDao.Properties.Enabled.a(true)
        ).q(DBCashDrawerFlowDao.Properties.SortKey).l();
    }

    /**
     * Deferred read of one session entity, selected through the Status property with the
     * opened-status id and ordered by SortKey. A missing row becomes a null item rather than an
     * error, and a found row is converted with ModelConverters.toDrawerSession.
     */
    private Observable<CashDrawerSession> loadCurrentSessionFromDb() {
        return Observable.fromCallable(new Callable<app.db.entity.CashDrawerSession>() {
            @Override
            public app.db.entity.CashDrawerSession call() throws Exception {
                return (app.db.entity.CashDrawerSession) dataStore.getSubject(app.db.entity.CashDrawerSession.class).u(DBCashDrawerSessionDao.Properties.Status.a(CashSessionStatus.CASH_DRAWER_OPENED.id)).q(DBCashDrawerSessionDao.Properties.SortKey).t();
            }
        }).map(new Func1<app.db.entity.CashDrawerSession, CashDrawerSession>() {
            @Override
            public CashDrawerSession call(app.db.entity.CashDrawerSession cashDrawerSession2) {
                if (cashDrawerSession2 == null) {
                    return null;
                }
                Logger2.log(" load Current CashSession from DB done ");
                return ModelConverters.toDrawerSession(cashDrawerSession2);
            }
        });
    }

    /**
     * Runs on the caller's thread; getAllItems defers it with fromCallable. A null or empty result
     * is returned as null, not as an empty list, so subscribers of getAllItems receive a null list
     * when no sessions are found.
     */
    private List<CashDrawerSession> getAllSessionsFromDb() {
        List<app.db.entity.CashDrawerSession> sessions = (List<app.db.entity.CashDrawerSession>) dataStore.getSubject(app.db.entity.CashDrawerSession.class).u(DBCashDrawerSessionDao.Properties.Status.b(CashSessionStatus.CASH_DRAWER_OPENED.id), DBCashDrawerSessionDao.Properties.Enabled.a(true)).q(DBCashDrawerSessionDao.Properties.SortKey).l();
        if (sessions == null || sessions.size() < 1) {
            return null;
        }
        return ModelConverters.convertEntities(sessions, true, ModelConverters.toCartDbModel);
    }


    /**
     * Emits the stored ignore-remind value for the shop first, then every LongValue posted on the
     * bus. concat subscribes to the bus only after the stored read completes, so values posted
     * before then are not seen. The stream ends only when the bus subscription completes or fails.
     */
    @Override
    public Observable<Long> countByShop(final long shopId) {
        return Observable.concat(getIgnoreRemindEndCashSession(shopId), Observable.create(new Action1<Emitter<Long>>() {
            @Override
            public void call(final Emitter<Long> emitter) {
                final Subscription subscription = eventBus.subscribeWithHandlers(LongValue.class, scheduler, scheduler, new Subscriber<LongValue>() {
                    @Override
                    public void onNext(LongValue longValue) {
                        emitter.onNext((Long) longValue.value);
                    }

                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
                // Runs on unsubscribe and removes the bus subscription, so the bus stops
                // delivering to this emitter. BUFFER queues bus values that arrive faster than
                // downstream requests them.
                emitter.setCancellation(new Cancellable() {
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(LongValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER));
    }

    /**
     * Same pattern as countByShop: the stored default starting cash for the account comes first,
     * then each DecimalValue posted on the bus.
     */
    @Override
    public Observable<BigDecimal> getAmountTotal(long shopId) {
        return Observable.concat(getDefaultStartingCash(shopId), Observable.create(new Action1<Emitter<BigDecimal>>() {
            @Override
            public void call(final Emitter<BigDecimal> emitter) {
                final Subscription subscription = eventBus.subscribeWithHandlers(DecimalValue.class, scheduler, scheduler, new Subscriber<DecimalValue>() {
                    @Override
                    public void onNext(DecimalValue decimalValue) {
                        Logger2.log(" CashDrawer update default start cash amount with value: %s", decimalValue.value);
                        emitter.onNext((BigDecimal) decimalValue.value);
                    }

                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
                emitter.setCancellation(new Cancellable() {
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(DecimalValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER));
    }

    /**
     * Deferred lookup of one session entity through the ClientId property and code. It emits
     * exactly one item: the converted session, or null when no row comes back.
     */
    @Override
    public Observable<CashDrawerSession> getItemByCode(final String code) {
        return Observable.fromCallable(new Callable<app.db.entity.CashDrawerSession>() {
            @Override
            public app.db.entity.CashDrawerSession call() throws Exception {
                return (app.db.entity.CashDrawerSession) dataStore.getSubject(app.db.entity.CashDrawerSession.class).u(DBCashDrawerSessionDao.Properties.ClientId.a(code)).q(DBCashDrawerSessionDao.Properties.SortKey).t();
            }
        }).map(new Func1<app.db.entity.CashDrawerSession, CashDrawerSession>() {
            public CashDrawerSession call(app.db.entity.CashDrawerSession cashDrawerSession2) {
                if (cashDrawerSession2 == null) {
                    return null;
                }
                Logger2.log(" load Specific CashSession from DB: %s",code);
                return ModelConverters.toDrawerSession(cashDrawerSession2);
            }
        });
    }

    /**
     * Writes the session with the given enabled flag and emits true, or emits false for a null
     * session without touching the store. Only a write with enabled true posts EntityDetailValue
     * for observeSessionChanges. Writes with enabled false rely on the caller to post it, as
     * isItemAvailable does.
     */
    @Override
    public Observable<Boolean> setItemEnabled(final CashDrawerSession session, final boolean enabled) {
        return Observable.fromCallable(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (session != null) {
                    dataStore.putItem(ModelConverters.toSessionEntity(session, enabled));
                    Logger3.log("[CashDrawer] added session %s has payInOutAmount %s to db ",session.clientId,session.payInOut);
                    return true;
                }
                return false;
            }
        }).doOnNext(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                if (aBoolean && enabled) {
                    Logger2.log(" Send cash session update event here ");
                    eventBus.post(new EntityDetailValue(session));
                }
            }
        });
    }

    /**
     * Downloads sessions from the server, starting from the stored version and state, and saves
     * their flows. Each returned session with a clientId is posted as EntityValueHolder. The one
     * whose clientId equals currentClientId is the emitted result; otherwise null is emitted.
     * Network errors are not caught here and reach the subscriber.
     */
    @Override
    public Observable<CashDrawerSession> getItemByName(final String currentClientId) {

        return Observable.fromCallable(new Callable<Long[]>() {
            @Override
            public Long[] call() throws Exception {
                return new Long[]{getLongValue("DATA_VERSION_CASH_DRAWER_VER"), getLongValue("DATA_VERSION_CASH_DRAWER_STU")};
            }
        }).onErrorReturn(new Func1<Throwable, Long[]>() {
            public Long[] call(Throwable throwable) {
                return new Long[]{0L, 0L};
            }
        }).take(1).flatMap(new Func1<Long[], Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(Long[] longs) {
                if (longs == null || longs.length != 2) {
                    Logger2.log("CashDrawer Can't load all data from NetWork with invalid version & status ");
                    return Observable.just(null);
                }

                // Null entries fall back to 0. status is narrowed to int for syncSession, so a
                // value outside the int range would wrap.
                long version = longs[0] == null ? 0 : longs[0];
                long status = longs[1] == null ? 0 : longs[1];
                Logger2.log("CashDrawer load all data from NetWork with version:%s status: %s currentId: %s", version, status, currentClientId);

                final long finalVersion = version;

                return networkApi.syncSession((int) status, version).map(new Func1<DrawerSyncResponse, CashDrawerSession>() {
                    @Override
                    public CashDrawerSession call(DrawerSyncResponse response) {

                        CashDrawerSession result = null;

                        if (response != null) {
                            SessionPayload[] drawerPacks = response.drawerPacks;
                            if (drawerPacks != null && drawerPacks.length >= 1) {
                                for (SessionPayload session : drawerPacks) {
                                    // Packs without a session or clientId are skipped entirely:
                                    // they are not posted, not matched, and their flows are not
                                    // saved.
                                    if (session != null && session.session != null && session.session.clientId != null) {
                                        Logger2.log("CashDrawer load from NetWork with response session: %s", session.session.clientId);
                                        eventBus.post(new EntityValueHolder(session.session));

                                        // If several packs carry currentClientId, the last one
                                        // wins.
                                        if (session.session.clientId.equals(currentClientId)) {
                                            result = session.session;
                                        }

                                        List<CashDrawerFlow> flows = session.activities;
                                        if (flows != null && !flows.isEmpty()) {
                                            // Server flows are converted and passed straight to
                                            // saveAll, with no SyncMerger step, unlike hasItem.
                                            List<app.db.entity.CashDrawerFlow> list = ModelConverters.convertEntities(session.activities, false, ModelConverters.cashFlowModelToEntityConverter);
                                            dataStore.saveAll(list);
                                            Logger2.log("CashDrawer load from NetWork with response session: %s has flow list-[%s] ", session.session.clientId, session.activities.size());
                                        }
                                    }
                                }
                                // The stored version and state change only when at least one pack
                                // came back. A null sessionState is stored as CASH_DRAWER_NA, so
                                // the next sync sends that id.
                                if (response.sessionVersion != null) {
                                    putIntValue("DATA_VERSION_CASH_DRAWER_VER", response.sessionVersion);
                                }

                                int state = CashSessionStatus.CASH_DRAWER_NA.id;
                                if (response.sessionState != null) {
                                    state = response.sessionState;
                                }
                                putIntValue("DATA_VERSION_CASH_DRAWER_STU", state);
                                Logger2.log("CashDrawer load from NetWork with response version:%s status: %s", finalVersion, state);

                                return result;
                            }
                        }

                        // Reached when the response is null or has no packs. Only a response with
                        // isHasMore true and a non-null version moves the stored version forward.
                        // The stored state is left unchanged.
                        if (response != null && response.isHasMore()) {
                            if (response.sessionVersion != null) {
                                putIntValue("DATA_VERSION_CASH_DRAWER_VER", response.sessionVersion);
                            }
                        }

                        Logger2.log("CashDrawer load all data from Network with EMPTY response... No need to do anything");
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Uploads the session through updateSession and, for each reply, writes it locally with
     * enabled false through setItemEnabled; the reply content is not read. Because setItemEnabled
     * posts only for enabled writes, the EntityDetailValue posted here is what lets
     * observeSessionChanges see the change.
     */
    @Override
    public Observable<Boolean> isItemAvailable(final CashDrawerSession session) {

        return networkApi.updateSession(session).flatMap(new Func1<DrawerSyncRequest, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(DrawerSyncRequest req) {
                return setItemEnabled(session, false);
            }
        }).doOnNext(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    eventBus.post(new EntityDetailValue(session));
                }
            }
        });
    }

    /**
     * Plain concatenation with no separator. For example, CASH_DRAWER_DEFAULT_STARTING_CASH and
     * account 42 give CASH_DRAWER_DEFAULT_STARTING_CASH42.
     */
    private String buildCashSettingKey(String entityKey, long accountId) {
        return entityKey + accountId;
    }

    /**
     * Turns EntityDetailValue bus events into a stream of the current opened session, tracking the
     * last reported client id in oldClientId. Each subscription resets oldClientId to
     * currentClientId. The field belongs to the single Action1 instance, so all subscribers to the
     * returned Observable share it.
     */
    private Observable<CashDrawerSession> observeSessionChanges(final String currentClientId) {
        return Observable.create(new Action1<Emitter<CashDrawerSession>>() {
            String oldClientId;
            @Override
            public void call(final Emitter<CashDrawerSession> emitter) {
                setCurrentClientId(currentClientId);
                final Subscription subscription = eventBus.subscribeWithHandlers(EntityDetailValue.class, scheduler, scheduler, new Subscriber<EntityDetailValue>() {
                    @Override
                    public void onNext(EntityDetailValue value) {
                        // Events with no value or with a null clientId are dropped and leave
                        // oldClientId unchanged.
                        if (!isUnsubscribed() && value.value != null) {
                            final CashDrawerSession s = (CashDrawerSession) value.value;
                            if (s.clientId == null) {
                                Logger2.log(" No need to notify this cash session event... Due to EMPTY ClientId: %s",s);
                                return;
                            }

                            // With no current session, only an opened session is emitted, and it
                            // becomes the current one. For example, with oldClientId null, an
                            // opened session A is emitted and oldClientId becomes A.
                            if (oldClientId==null){
                                if ( ((CashDrawerSession)value.value).status== CashSessionStatus.CASH_DRAWER_OPENED.id){
                                    Logger2.log(" Need to notify this cash session event... Due to Previous ClientId is Null .. %s",value.value);
                                    setCurrentClientId(((CashDrawerSession)value.value).clientId);
                                    emitter.onNext((CashDrawerSession)value.value);
                                }else{
                                    Logger2.log(" No need to notify this cash session event... Due to Not opened CashSession along with Null Previous clientId.. %s",value.value);
                                }
                                return;
                            }
                            // A session other than the current one is emitted only if it is
                            // opened, and it then replaces the current one. A closed session of
                            // another id is ignored, so it cannot clear the current one.
                            if (!((CashDrawerSession)value.value).clientId.equals(oldClientId)) {
                                if ( ((CashDrawerSession)value.value).status== CashSessionStatus.CASH_DRAWER_OPENED.id){
                                    Logger2.log(" Need to notify this cash session event... Due to New Opened CashSession along with different old clientId.. s: %s oldCid: %s",value.value,oldClientId);
                                    setCurrentClientId(((CashDrawerSession)value.value).clientId);
                                    emitter.onNext((CashDrawerSession)value.value);
                                }else{
                                    Logger2.log(" No need to notify this cash session event... Due to Different ClientId: %s original: %s",value.value,oldClientId);
                                }
                                return;
                            }

                            // For the current session, opened updates are passed on. Any other
                            // status emits null and clears oldClientId, so the next opened session
                            // of any id is accepted by the null branch above.
                            if ( ((CashDrawerSession)value.value).status== CashSessionStatus.CASH_DRAWER_OPENED.id){
                                emitter.onNext((CashDrawerSession)value.value);
                            }else{
                                Logger2.log(" Need to notify NULL cash session event... Due to Status changed to no-opened: %s ",value.value);
                                setCurrentClientId(null);
                                emitter.onNext(null);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    public void cancel() throws Exception {
                        eventBus.unsubscribe(EntityDetailValue.class, subscription);
                    }
                });
            }

            void setCurrentClientId(String clientId){
                oldClientId=clientId;
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Emits the opened session read from the database, or null, followed by every change from
     * observeSessionChanges seeded with that session's clientId. The merged stream completes only
     * when the bus subscription completes.
     */
    @Override
    public Observable<CashDrawerSession> getDefaultItem() {
        return getSelectedItem().concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(CashDrawerSession currentSession) {
                return Observable.just(currentSession).mergeWith(observeSessionChanges(currentSession == null ? null : currentSession.clientId));
            }
        });
    }

    /**
     * Parses the stored text for the account as a BigDecimal, decoding the bytes with the platform
     * default charset. No stored value gives BigDecimal.ZERO, and text that does not parse fails
     * the stream with NumberFormatException.
     */
    public Observable<BigDecimal> getDefaultStartingCash(final long accountId) {
        return Observable.fromCallable(new Callable<BigDecimal>() {
            @Override
            public BigDecimal call() throws Exception {
                String entityKey = buildCashSettingKey("CASH_DRAWER_DEFAULT_STARTING_CASH", accountId);
                byte[] value = localStorage.get(entityKey);
                return value == null ? BigDecimal.ZERO : new BigDecimal(new String(value));
            }
        });
    }

    /**
     * Same storage pattern for the shop's ignore-remind value. An absent value gives 0; otherwise
     * the text is parsed with Long.valueOf, so a stored "3" emits 3.
     */
    public Observable<Long> getIgnoreRemindEndCashSession(final long shopId) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                String entityKey = buildCashSettingKey("KEY_IGNORE_REMIND_END_CASH_SESSION", shopId);
                byte[] value = localStorage.get(entityKey);
                return value == null ? 0 : Long.valueOf(new String(value)).longValue();
            }
        });
    }

    /**
     * Passes through the single item from loadCurrentSessionFromDb, null included, and adds only
     * log lines.
     */
    @Override
    public Observable<CashDrawerSession> getSelectedItem() {
        return loadCurrentSessionFromDb().concatMap(new Func1<CashDrawerSession, Observable<? extends CashDrawerSession>>() {
            public Observable<? extends CashDrawerSession> call(CashDrawerSession drawerSession) {
                if (drawerSession == null) {
                    Logger2.log("CashDrawer loadCurrentCashDrawer found EMPTY in Database! ");
                    return Observable.just(null);
                }
                Logger2.log(" CashDrawer loadCurrentCashDrawer found Records in DB ");
                return Observable.just(drawerSession);
            }
        });
    }

    @Override
    public Observable<List<CashDrawerSession>> getAllItems() {
        return Observable.fromCallable(new Callable<List<CashDrawerSession>>() {
            public List<CashDrawerSession> call() throws Exception {
                return getAllSessionsFromDb();
            }
        });
    }

    /**
     * Uploads the session with its stored flows and merges the server reply into local data. It
     * emits false only when the network is unavailable. An invalid session, an empty or unmatched
     * reply, and a finished merge all emit true. Network errors arrive as onError. It replaces
     * session.flows on the caller's object, because updateSession sends that list as the payload's
     * activities.
     */
    @Override
    public Observable<Boolean> hasItem(CashDrawerSession session) {
        return Observable.just(session).concatMap(new Func1<CashDrawerSession, Observable<Boolean>>() {
            public Observable<Boolean> call(final CashDrawerSession session) {
                if (session == null || session.clientId == null) {
                    Logger2.log(" Can't upload current cash flow list to the server... Current Cash Session in invalid." );
                    return Observable.just(true);
                }

                if (!NetworkUtil.isNetworkAvailable()){
                    Logger2.log(" No need to upload current cash flow list to the server with NO NetWork connect !! ");
                    return Observable.just(false);
                }

                final List<app.db.entity.CashDrawerFlow> cashFlows = getCashFlowsForSession(session.clientId);
                if (cashFlows == null || cashFlows.size() < 1) {
                    Logger2.log(" Upload current EMPTY cash flow list to the server..." );
                    // With no stored flows an empty list is sent, and the session is still
                    // uploaded.
                    session.flows = new ArrayList<CashDrawerFlow>();
                } else {
                    session.flows = ModelConverters.convertEntities(cashFlows, true, ModelConverters.cashFlowEntityToModelConverter);
                    Logger2.log(" Upload current cash flow list-[%s] to the server...",session.flows.size() );
                }

                Logger2.log(" begin to upload current cash flow list-[%s] to the server."  ,session.flows.size());

                // Checked again after the flow read, so a connection lost during the read still
                // skips the upload.
                if (!NetworkUtil.isNetworkAvailable()){
                    Logger2.log(" No need to upload current cash flow list to the server with NO NetWork connect !! ");
                    return Observable.just(false);
                }

                return networkApi.updateSession(session).concatMap(new Func1<DrawerSyncRequest, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(DrawerSyncRequest drawerSync) {

                        // An empty reply counts as success and leaves local data unchanged.
                        if (drawerSync == null || drawerSync.drawerPacks == null || drawerSync.drawerPacks.length < 1) {
                            Logger2.log(" Retrieve EMPTY cash flow response from the server...");
                            return Observable.just(Boolean.TRUE);
                        }

                        SessionPayload syncResult = null;
                        // The reply may hold several packs; only the first one whose session
                        // clientId equals the uploaded clientId is used.
                        for (SessionPayload sync : drawerSync.drawerPacks) {
                            if (sync != null && sync.session != null && sync.session.clientId != null && sync.session.clientId.equals(session.clientId)) {
                                syncResult = sync;
                                break;
                            }
                        }

                        if (syncResult == null || syncResult.session == null || syncResult.session.clientId == null) {
                            Logger2.log(" Retrieve Invalid cash session response from the server...Not match session clientId ");
                            return Observable.just(Boolean.TRUE);
                        }

                        // The flow merge below runs whether or not mergeFrom reports a change.
                        if (session.mergeFrom(syncResult.session)) {
                            Logger2.log(" Begin to notify UPDATE CashSession with update response from the server. newSession: %s " ,session.clientId);
                            eventBus.post(new EntityValueHolder(session));
                        } else {
                            Logger2.log(" No need to UPDATE CashSession with update response from the server. oldSession: %s " ,session.clientId);
                        }

                        if (syncResult.activities == null || syncResult.activities.size() <= 0) {
                            Logger2.log(" No need to UPDATE CashFlow List with update response from the server contains Empty flow list. " );
                            return Observable.just(true);
                        }

                        // The flow entities read before the upload are matched against the
                        // server's flows with SyncMerger.itemMatcher, and the merged list is what
                        // gets saved.
                        List<app.db.entity.CashDrawerFlow> newCashFlows = SyncMerger.mergeMatched(cashFlows, syncResult.activities, SyncMerger.itemMatcher);

                        Logger2.log(" Begin to UPDATE CashFlowList-[%s] with update response from the server. " , syncResult.activities.size());

                        dataStore.saveAll(newCashFlows);

                        return Observable.just(true);
                    }
                });
            }
        });
    }
}
