/*
 * Serves orders from a local table reached through the inherited dataStore and from
 * OrderRemoteSource, and posts results on the inherited event bus. Dirty local orders leave
 * through hasPendingOrders and uploadOrders, which send packs with the stored receipt count and
 * save the server's merged copies. Remote history comes in through getOrdersByShopAndStatus, which
 * fetches only changed orders in full, saves them and then answers from the local table. A receipt
 * counter kept through getLongValue is read by countAll and peekNextReceiptCount and rewritten
 * only in clearStatus, fed by server counts or, after an upload that returns no packs, by the
 * count that was sent. A per-user take-away number and its day are kept as strings in the byte
 * cache and restart at 1 on a new day.
 */
package app.order.repository;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBill;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentInfo;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsMoneyInfo;
import com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao;
import com.ixtefen.android.ocha.framework.db.model.DBOrderDao;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.google.gson.Gson;

import query.DbQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import base.SyncResponse;

import cache.GCache;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.MemberAccount;
import app.event.EventBus;
import app.member.model.Member;
import app.order.OrderRepository;
import app.order2.CartSyncType;
import app.order2.Logger3;
import app.order2.OrderFactory;
import app.order2.UserSession;
import app.core.NetworkUtil;
import app.result.EnabledValue;
import app.result.OrderListValue;
import app.result.OrderPairValue;
import printing.PrintJob;
import common.Pair;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import repository.BaseRepository;

/**
 * The dataStore and eventBus fields used throughout are not declared here; they are inherited from
 * BaseRepository and filled by the super constructor calls.
 */
public class OrderDataStore extends BaseRepository implements OrderRepository {

    /**
     * Separate store used only for MemberAccount rows in updateMemberAccounts; only the
     * six-argument constructor sets it, so with the five-argument one it stays null and that
     * update stops after the base call.
     */
    private DataStore database;

    /**
     * Holds the take-away date and number as decimal strings encoded with the platform default
     * charset, under keys ending in the current user id, so each user keeps a separate counter.
     */
    private GCache keyValueCache;
    private OrderRemoteSource remoteService;

    /**
     * Used only to parse payment method bodies in parsePaymentMethodBodies.
     */
    private Gson gson;

    public OrderDataStore(DataStore dataStore,
                          GCache keyValueCache, EventBus eventBus, OrderRemoteSource remoteService, Gson gson) {
        super(dataStore, eventBus);
        this.remoteService = remoteService;
        this.keyValueCache = keyValueCache;
        this.gson = gson;
    }

    public OrderDataStore(DataStore oooOrderDataStore, DataStore database,
                          GCache keyValueCache, EventBus eventBus, OrderRemoteSource remoteService, Gson gson) {
        // The first store becomes the base class's dataStore for orders; the second is kept apart
        // for member accounts.
        super(oooOrderDataStore, eventBus);
        this.remoteService = remoteService;
        this.keyValueCache = keyValueCache;
        this.gson = gson;
        this.database = database;
    }

    // emits -1 when no receipt count could be fetched
    private Observable<Integer> fetchReceiptCount() {
        // The history response is read only for its receiptCount; its packs matter only in that an
        // empty or null pack list yields -1 even when a count is present.
        return remoteService.getOrderHistory(0L).onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
            @Override
            public OrderPackResponse call(Throwable throwable) {
                // A NetworkException with code -1 becomes a null response; any other
                // BaseRuntimeException is rethrown; anything else also becomes null, which the
                // next step turns into -1.
                if (throwable instanceof NetworkException && ((NetworkException) throwable).getCode() == -1) {
                    return null;
                } else if (throwable instanceof BaseRuntimeException) {
                    throw (BaseRuntimeException) throwable;
                }
                return null;
            }
        }).flatMap(new Func1<OrderPackResponse, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(OrderPackResponse orderPackResponse) {
                // A count is used only when the response has at least one pack and a non-null
                // receiptCount; it is first stored through clearStatus, then emitted, while a null
                // response, no packs or no count all fall through to -1.
                if (orderPackResponse != null) {
                    if (orderPackResponse.orderPacks == null || orderPackResponse.orderPacks.isEmpty()) {
                    } else if (orderPackResponse.receiptCount != null) {
                        clearStatus(orderPackResponse.receiptCount);
                        return Observable.just(orderPackResponse.receiptCount);
                    }
                }

                return Observable.just(-1);
            }
        }).onErrorReturn(new Func1<Throwable, Integer>() {
            @Override
            public Integer call(Throwable throwable) {
                // Catches errors from every step above, including exceptions thrown inside
                // clearStatus; BaseRuntimeExceptions are thrown again and so still reach the
                // subscriber as an error, while the rest become -1.
                if (throwable instanceof NetworkException && ((NetworkException) throwable).getCode() == -1) {
                    return -1;
                } else if (throwable instanceof BaseRuntimeException) {
                    throw (BaseRuntimeException) throwable;
                }
                return -1;
            }
        });
    }

    /**
     * True only when a date is cached for the current user and it shares YEAR and DAY_OF_YEAR with
     * current in the default time zone. Example: a cached time of 23:50 one evening and a current
     * time of 00:10 the next morning give different DAY_OF_YEAR, so false, and callers restart
     * numbering.
     */
    private boolean isSameDayAsCachedTakeAwayNo(Date current) {
        try {
            boolean isSameDay = false;
            String key = "KEY_DATE_FOR_TAKEAWAY_NO" + UserSession.getUserId();
            byte[] timestampData = keyValueCache.get(key);
            // No cached date counts as a different day.
            if (timestampData == null) {
                return false;
            }

            String timestampStr = new String(timestampData);
            // The cached string is the epoch milliseconds written by saveTakeAwayNo; a value
            // Long.valueOf cannot parse throws NumberFormatException, which this method does not
            // catch, so inside fromCallable it reaches the subscriber as an error.
            long timestamp = Long.valueOf(timestampStr);
            Date lastSetDate = new Date(timestamp);

            Calendar calendarCurrent = Calendar.getInstance();
            calendarCurrent.setTime(current);
            int currentYear = calendarCurrent.get(Calendar.YEAR);
            int currentDay = calendarCurrent.get(Calendar.DAY_OF_YEAR);

            Calendar calendarLastSet = Calendar.getInstance();
            calendarLastSet.setTime(lastSetDate);
            int lastSetYear = calendarLastSet.get(Calendar.YEAR);
            int lastSetDay = calendarLastSet.get(Calendar.DAY_OF_YEAR);

            if ((currentYear == lastSetYear) && (currentDay == lastSetDay)) {
                isSameDay = true;
            }

            return isSameDay;

        } catch (DiskIoOnMainThreadException e) {
            Logger3.logException(e);
            return false;
        }
    }

    /**
     * Reads at most 20 finished orders that have a non-zero ServerId, ordered by OrderTime, and
     * converts them with ENTITY_TO_ORDER.
     */
    private Observable<List<Order>> loadOrdersSince(long serverId) {
        final DbQuery<app.db.entity.Order> query = dataStore.getSubject(app.db.entity.Order.class)
                .orderByColumns(DBOrderDao.Properties.OrderTime)
                .limit(20)
                .where(DBOrderDao.Properties.Finished.equalTo(true), DBOrderDao.Properties.ServerId.notEqualTo(0L));
        // A positive argument adds an OrderTime greater-than filter on that value; zero or a
        // negative value keeps every finished order with a server id, up to the limit.
        // getOrdersByShopAndStatus passes its clamped shopId here.
        if (0 < serverId) {
            query.where(DBOrderDao.Properties.OrderTime.greaterThan(serverId));
        }
        return query.observe().listAsync().map(new Func1<List<app.db.entity.Order>, List<Order>>() {
            @Override
            public List<Order> call(List<app.db.entity.Order> orderEntities) {
                return ModelConverters.convert(orderEntities, false, ModelConverters.ENTITY_TO_ORDER);
            }
        });
    }

    /**
     * Writes the date first, then the number, both as decimal strings under user-specific keys.
     * Any exception is logged and swallowed, so callers are not told, and a failure on the second
     * put leaves the new date beside the previous number.
     */
    private void saveTakeAwayNo(int takeAwayNo, Date dateCurrent) {
        try {
            {
                String key = "KEY_DATE_FOR_TAKEAWAY_NO" + UserSession.getUserId();
                String val = String.valueOf(dateCurrent.getTime());
                keyValueCache.put(key, val.getBytes());
            }
            {
                String key = "KEY_NEXT_TAKEAWAY_NO" + UserSession.getUserId();
                String val = String.valueOf(takeAwayNo);
                keyValueCache.put(key, val.getBytes());
            }

        } catch (Exception e) {
            Logger3.error("saveTakeAwayNoToCache exception, nextNumber: " + takeAwayNo);
            Logger3.logException(e);
        }
    }

    /**
     * Moves a bill's single method into its methods list and then clears method. Example: method X
     * with methods null ends as methods [X]; method X with methods [Y] ends as [Y] and X is
     * dropped. Bills are assumed non-null inside a non-null payments list.
     */
    private void normalizePaymentMethods(Order order) {
        if (order.pack != null && order.pack.payments != null) {
            for (OrderBill orderBill : order.pack.payments) {
                if (orderBill.methods == null) {
                    orderBill.methods = new ArrayList<OrderPayment>();
                }
                if (orderBill.method != null && orderBill.methods.isEmpty()) {
                    orderBill.methods.add(orderBill.method);
                }
                orderBill.method = null;
            }
        }
    }

    /**
     * Sends the packs of the given orders with the current receipt count and, when the server
     * returns packs, merges them into the orders of the local packs, saves those, applies member
     * changes and posts an OrderListValue. Orders whose pack is null are neither sent nor returned
     * from the success path.
     */
    public Observable<List<Order>> uploadOrders(final List<Order> orders) {
        final Map<String, OrderPack> packsByClientId = new HashMap<String, OrderPack>();
        final List<OrderPack> packs = new ArrayList<>();
        for (Order order : orders) {
            if (order.pack != null) {
                // Keyed by client id so each returned pack can be matched to the pack that was
                // sent; with two orders sharing a client id the later pack wins in the map while
                // both packs are still sent.
                packsByClientId.put(order.clientId, order.pack);
                packs.add(order.pack);
            }
        }
        // peekNextReceiptCount reads the stored count without advancing it; that same value is
        // sent and, when the server returns no packs, written back through clearStatus.
        return peekNextReceiptCount().flatMap(new Func1<Integer, Observable<List<Order>>>() {
            @Override
            public Observable<List<Order>> call(final Integer integer) {
                return remoteService.createOrUpdateOrder(packs, integer).map(new Func1<OrderPackResponse, List<Order>>() {
                    @Override
                    public List<Order> call(OrderPackResponse orderPackResponse) {
                        // update serverIds to orders
                        if (orderPackResponse != null && orderPackResponse.orderPacks != null && !orderPackResponse.orderPacks.isEmpty()) {
                            List<Order> savedOrders = new ArrayList<Order>();
                            for (OrderPack savedPack : orderPackResponse.orderPacks) {
                                // The server's pack is matched by its order's client id; the local
                                // pack, its order and its member are updated in place, and the
                                // local pack object is kept rather than the server one.
                                OrderPack pack = packsByClientId.get(savedPack.order.clientId);
                                Order order = pack.order;
                                order.mergeFrom(savedPack.order);
                                order.pack = pack;
                                if (pack.member != null && savedPack.member != null) {
                                    pack.member.updateFrom(savedPack.member);
                                }
                                savedOrders.add(order);
                            }
                            // save remote receipt count
                            if (orderPackResponse.receiptCount != null) {
                                clearStatus(orderPackResponse.receiptCount);
                            }
                            // Saves only the orders the server echoed, in response order, then
                            // passes the response to updateMemberAccounts as a SyncResponse so
                            // member changes it carries reach the local accounts.
                            dataStore.saveAll(ModelConverters.convert(savedOrders, false, ModelConverters.ORDER_TO_ENTITY));
                            updateMemberAccounts(orderPackResponse);
                            eventBus.post(new OrderListValue(savedOrders));
                            return savedOrders;
                        }
                        // No packs back: the sent count is stored through clearStatus and the
                        // input orders are returned unchanged, without saving or posting.
                        clearStatus(integer);
                        return orders;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        eventBus.post(new EnabledValue(true));
                    }
                });
            }
        });
    }

    /**
     * Fills the cache fields of each payment method from its JSON body: methods passing the
     * OrderFactory type test get OrderPaymentInfo values, and PAY_POINT methods with a body get a
     * PointsMoneyInfo. Null or empty packs, payment lists, bills and method lists are skipped.
     */
    protected void parsePaymentMethodBodies(List<Order> orders) {
        for (Order order : orders) {
            if (order.pack == null || order.pack.payments == null || order.pack.payments.isEmpty()) {
                continue;
            }
            for (OrderBill orderBill : order.pack.payments) {
                if (orderBill == null || orderBill.methods == null || orderBill.methods.isEmpty()) {
                    continue;
                }
                for (OrderPayment orderPayment : orderBill.methods) {
                    if (orderPayment != null && OrderFactory.isAirpayBscOrDynamic(orderPayment.type)) {
                        try {
                            // A null body makes gson return null and the next line throw; like any
                            // parse error this is swallowed and none of the three cache fields is
                            // set.
                            OrderPaymentInfo txn = gson.fromJson(orderPayment.body, OrderPaymentInfo.class);
                            orderPayment.clientIdCache = txn.getPayTxnRef();
                            orderPayment.amountCache = txn.getPayAmount();
                            // Refunded bills take the refund time, others the pay time; the 1000L
                            // factor makes the product a long, e.g. 1600000000 becomes
                            // 1600000000000.
                            orderPayment.timeCache = (orderBill.isRefunded() ? txn.getRefundTxnTime() : txn.getPayTxnTime()) * 1000L;
                        } catch (Exception ignore) {
                        }
                    }
                    // Checked independently of the test above, and its parse failures are
                    // swallowed the same way.
                    if (orderPayment != null && orderPayment.type == OrderPaymentType.PAY_POINT.id && orderPayment.body != null) {
                        try {
                            orderPayment.txnCache = gson.fromJson(orderPayment.body, PointsMoneyInfo.class);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads every dirty order, oldest OrderTime first, and emits whether all of it went through;
     * with no dirty rows it emits true without any request. Before emitting, EnabledValue with the
     * inverse of the result is posted, so a full success posts EnabledValue(false).
     */
    @Override
    public Observable<Boolean> hasPendingOrders() {
        return dataStore
                .getSubject(app.db.entity.Order.class)
                .where(DBOrderDao.Properties.Dirty.equalTo(true))
                .orderBy(DBOrderDao.Properties.OrderTime)
                .observe().listAsync()
                .flatMap(new Func1<List<app.db.entity.Order>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final List<app.db.entity.Order> orderEntities) {
                        if (orderEntities == null || orderEntities.isEmpty()) {
                            Logger3.info("OrderDataStore no need to upload dirty data as it's EMPTY!!! ");
                            return Observable.just(true);
                        } else {
                            Logger3.info("OrderDataStore begin to upload dirty data to the server with size: " + orderEntities.size());
                            final List<Order> orders = ModelConverters.convert(orderEntities, true, ModelConverters.ENTITY_TO_ORDER);
                            // Each order is normalized before upload so its bills carry their
                            // methods only as a list.
                            for (Order order : orders) {
                                normalizePaymentMethods(order);
                            }
                            // More than 15 orders go up in sequential batches of 15. Example: 32
                            // orders give 32 / 15 = 2 with remainder 2, so 3 batches covering
                            // indexes 0 to 15, 15 to 30 and 30 to 32. Exactly 15 takes the
                            // single-call path.
                            int bunchSize = 15;
                            if (orders.size() > bunchSize) {
                                int bunches = orders.size() / bunchSize;
                                if ((orders.size() % bunchSize) != 0) {
                                    bunches++;
                                }

                                Observable<Boolean> observable = Observable.just(true);
                                for (int i = 0; i < bunches; i++) {
                                    int fromIndex = i * bunchSize;
                                    int toIndex = (i * bunchSize) + bunchSize;
                                    // Clamps the last batch's end index to the list size.
                                    if (toIndex > orders.size()) {
                                        toIndex = orders.size();
                                    }
                                    // Each batch is a subList view of the converted list;
                                    // concatMap starts a batch's upload only after the previous
                                    // step emits.
                                    final List<Order> bunch = orders.subList(fromIndex, toIndex);
                                    observable = observable.concatMap(new Func1<Boolean, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(final Boolean bool) {
                                            return uploadOrders(bunch)
                                                    .map(new Func1<List<Order>, Boolean>() {
                                                        @Override
                                                        public Boolean call(List<Order> orders) {
                                                            // Passes on the value from the previous batch, so
                                                            // once a batch yields false the chain stays false
                                                            // while later batches are still uploaded.
                                                            return bool;
                                                        }
                                                    })
                                                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                                                        @Override
                                                        public Boolean call(Throwable throwable) {
                                                            // A failed batch turns into false instead of ending
                                                            // the chain; uploadOrders has already posted
                                                            // EnabledValue(true) for it.
                                                            return false;
                                                        }
                                                    });
                                        }
                                    });
                                }
                                return observable;
                            } else {
                                // Unlike the batched path, an error here is not turned into false:
                                // it reaches the subscriber and the final map does not run.
                                return uploadOrders(orders)
                                        .map(new Func1<List<Order>, Boolean>() {
                                            @Override
                                            public Boolean call(List<Order> orders) {
                                                return true;
                                            }
                                        });
                            }
                        }
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean bool) {
                        eventBus.post(new EnabledValue(!bool));
                        return bool;
                    }
                });
    }

    /**
     * Emits the next receipt count without storing the advanced value: a positive stored count is
     * advanced by one and kept below 1000000, while a stored 0 is replaced by the server count
     * plus one.
     */
    @Override
    public Observable<Integer> countAll() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int datePlus1Count = (int) getLongValue("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT");
                Logger3.debug("getNextReceiptCount, lastCount: " + datePlus1Count);
                // A negative stored count skips this block and is emitted unchanged by the else
                // branch below.
                if (datePlus1Count > 0) {
                    datePlus1Count++;
                    // Example: 41 becomes 42; 999999 becomes 1000000 % 1000000 = 0, which the next
                    // line turns into 1, so 0 never leaves this branch.
                    datePlus1Count = datePlus1Count % 1000000;
                    if (datePlus1Count == 0) {// Skip 0 after max reached
                        datePlus1Count = 1;
                    }
                }
                return datePlus1Count;
            }
        }).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                // Only a zero count goes to the server; fetchReceiptCount may store the server
                // count through clearStatus on the way.
                if (integer == 0) {
                    return fetchReceiptCount().map(new Func1<Integer, Integer>() {
                        @Override
                        public Integer call(Integer integer) {
                            Logger3.debug("getCurrentReceiptCountFromNetwork, integer: " + integer);
                            // No count from the server (-1) is treated as 0, so the result starts
                            // at 1; a server count of 57 yields 58.
                            if (integer == -1) {
                                integer = 0;
                            }
                            return integer + 1;
                        }
                    });
                } else {
                    return Observable.just(integer);
                }
            }
        });
    }

    @Override
    public Observable<List<Order>> getOrdersByIds(List<Long> orderIds) {
        // Fetches the given server ids, links each pack's order back to its pack, saves them
        // locally and emits the list; a null or empty response emits null.
        return NetworkUtil.applyNetworkRetry(remoteService.getOrdersByIds(orderIds)).map(new Func1<OrderPackResponse, List<Order>>() {
            @Override
            public List<Order> call(OrderPackResponse orderPackResponse) {
                if (orderPackResponse != null && orderPackResponse.orderPacks != null && !orderPackResponse.orderPacks.isEmpty()) {
                    List<Order> savedOrders = new ArrayList<Order>();
                    for (OrderPack pack : orderPackResponse.orderPacks) {
                        pack.order.pack = pack;
                        savedOrders.add(pack.order);
                    }
                    dataStore.saveAll(ModelConverters.convert(savedOrders, false, ModelConverters.ORDER_TO_ENTITY));
                    return savedOrders;
                }
                return null;
            }
        }).onErrorReturn(new Func1<Throwable, List<Order>>() {
            @Override
            public List<Order> call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * Stores a server-reported receipt count after passing the local and remote values through
     * OrderFactory.pickWithinRange, writing only when the result differs from the local value.
     * fetchReceiptCount, uploadOrders and getOrdersByShopAndStatus call it.
     */
    @Override
    public void clearStatus(int remoteReceiptCount) {
        int localReceiptCount = (int) getLongValue("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT");
        Logger3.debug("saveCurrentReceiptCount, receiptCount: " + remoteReceiptCount + ", localCount: " + localReceiptCount);
        remoteReceiptCount = OrderFactory.pickWithinRange(localReceiptCount, remoteReceiptCount);
        Logger3.debug("saveCurrentReceiptCount, after adjust, receiptCount: " + remoteReceiptCount);
        if (localReceiptCount != remoteReceiptCount) {
            setLongValue("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT", remoteReceiptCount);
        }
    }

    /**
     * Runs the base update first, then copies account info and update time from each changed
     * member onto the matching MemberAccount rows in the separate database. With no database, or
     * no changed members, only the base update happens.
     */
    @Override
    protected void updateMemberAccounts(SyncResponse syncResponse) {
        super.updateMemberAccounts(syncResponse);
        if (database == null) {
            return;
        }
        if (syncResponse.changes != null && syncResponse.changes.members != null && !syncResponse.changes.members.isEmpty()) {
            // Keyed by member id; if a member id repeats, the last entry wins.
            HashMap<Long, Member> memberMap = new HashMap<>();
            for (Member member : syncResponse.changes.members) {
                memberMap.put(member.getMemberId(), member);
            }
            List<MemberAccount> accounts = database.getSubject(MemberAccount.class)
                    .where(DBMemberAccountDao.Properties.MemberId.in(memberMap.keySet()))
                    .list();
            for (MemberAccount account : accounts) {
                if (memberMap.containsKey(account.getMemberId())) {
                    Member member = memberMap.get(account.getMemberId());
                    account.setAccountInfo(member.getAccountInfo());
                    account.setUpdTime(member.updTime);
                }
            }

            // Saves only when at least one account matched.
            if (!accounts.isEmpty()) {
                database.saveAll(accounts);
            }
        }

    }

    /**
     * Loads local orders referenced by the print jobs, copies each job's printingCount onto the
     * bill whose client id equals the job's objectCid, saves the orders and posts them with the
     * jobs in an OrderPairValue. Two different job fields are used: objectRefCid selects orders
     * and objectCid selects bills.
     */
    @Override
    public Observable<List<Order>> getOrdersByFilters(List<PrintJob> jobs) {
        final Set<String> refCids = new HashSet<>();
        final Map<String, PrintJob> printJobsByCid = new HashMap<>();
        // A null job list leaves both collections empty; the query then runs with an empty client
        // id set and the pair is posted with a null job list.
        if (jobs != null) {
            for (PrintJob job : jobs) {
                refCids.add(job.objectRefCid);
                // Jobs sharing an objectCid overwrite each other here, so the last one's count is
                // used.
                printJobsByCid.put(job.objectCid, job);
            }
        }
        return dataStore.getSubject(app.db.entity.Order.class)
                .where(DBOrderDao.Properties.ClientId.in(refCids))
                .observe().listAsync()
                .map(new Func1<List<app.db.entity.Order>, List<Order>>() {
                    @Override
                    public List<Order> call(List<app.db.entity.Order> orderEntities) {
                        List<Order> canVoiceOrders = new ArrayList<Order>();
                        if (orderEntities != null) {
                            canVoiceOrders = ModelConverters.convert(orderEntities, true, ModelConverters.ENTITY_TO_ORDER);
                            if (canVoiceOrders != null && !canVoiceOrders.isEmpty()) {
                                // copy printing counts from the print jobs
                                for (Order order : canVoiceOrders) {
                                    if (order.pack == null) {
                                        continue;
                                    }
                                    List<OrderBill> payments = order.pack.payments;
                                    if (payments != null && !payments.isEmpty()) {
                                        for (OrderBill bill : payments) {
                                            if (printJobsByCid.get(bill.clientId) != null) {
                                                bill.printingCount = printJobsByCid.get(bill.clientId).printingCount;
                                            }
                                        }
                                    }
                                }
                                // Every loaded order is saved again, including those where no bill
                                // matched a job.
                                dataStore.saveAll(ModelConverters.convert(canVoiceOrders, true, ModelConverters.ORDER_TO_ENTITY));
                            }
                        }
                        // Posted on every emission, also when no orders were found; the second
                        // element is the jobs argument as passed.
                        eventBus.post(new OrderPairValue(new Pair<List<Order>, List<PrintJob>>(canVoiceOrders, jobs)));
                        return canVoiceOrders;
                    }
                });
    }

    /**
     * Syncs one page of order history and then emits local orders through loadOrdersSince. Server
     * orders are compared with local rows by server id and update time; only changed or missing
     * ones are fetched in full and saved, and the sync version key may advance to shopId.
     */
    @Override
    public Observable<List<Order>> getOrdersByShopAndStatus(long shopId, int status) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // A non-positive shopId becomes 0, which later removes the OrderTime filter in
                // loadOrdersSince. Inside the flatMap below, shopId names this clamped value,
                // which shadows the method parameter.
                if (shopId > 0) {
                    return shopId;
                }
                return 0l;
            }
        }).flatMap(new Func1<Long, Observable<List<Order>>>() {
            @Override
            public Observable<List<Order>> call(final Long shopId) {
                return remoteService.getOrderHistoryPage(shopId, status)
                        .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                            @Override
                            public OrderPackResponse call(Throwable throwable) {
                                // Same error mapping as in fetchReceiptCount: code -1 network
                                // errors and errors that are not BaseRuntimeExceptions become
                                // null, other BaseRuntimeExceptions are rethrown.
                                if (throwable instanceof NetworkException && ((NetworkException) throwable).getCode() == -1) {
                                    return null;
                                } else if (throwable instanceof BaseRuntimeException) {
                                    throw (BaseRuntimeException) throwable;
                                }
                                return null;
                            }
                        })
                        .flatMap(new Func1<OrderPackResponse, Observable<OrderPackResponse>>() {
                            @Override
                            public Observable<OrderPackResponse> call(OrderPackResponse orderPackResponse) {
                                if (orderPackResponse != null) {
                                    // Because this response is non-null, the final step returns
                                    // the local orders as loaded, even an empty list, rather than
                                    // mapping empty to null; clearStatus is not called on this
                                    // path.
                                    if (orderPackResponse.orderPacks == null || orderPackResponse.orderPacks.isEmpty()) {
                                        //will return an empty response
                                        return Observable.just(new OrderPackResponse());
                                    } else if (orderPackResponse.receiptCount != null) {
                                        clearStatus(orderPackResponse.receiptCount);
                                    }

                                    // Keyed by server id; packs without an order are left out of
                                    // both the comparison and the fetch.
                                    Map<Long, Order> remoteOrders = new HashMap<>(orderPackResponse.orderPacks.size());
                                    for (OrderPack pack : orderPackResponse.orderPacks) {
                                        if (pack.order != null){
                                            remoteOrders.put(pack.order.serverId, pack.order);
                                        }
                                    }

                                    // This local query returns its list directly inside the
                                    // flatMap, unlike the listAsync queries elsewhere in the
                                    // class.
                                    List<app.db.entity.Order> localEntities = dataStore.getSubject(app.db.entity.Order.class)
                                            .where(DBOrderDao.Properties.ServerId.in(remoteOrders.keySet())).build().list();

                                    // quick compare
                                    List<Long> updateRequestIds = new ArrayList<>(remoteOrders.keySet());
                                    // An id stays in the request list unless a local row with the
                                    // same server id has getUpdTime() == updTime. Example: remote
                                    // ids 5, 6 and 7, with local 5 unchanged and 6 changed, give a
                                    // request for 6 and 7.
                                    for (app.db.entity.Order localEntity : localEntities) {
                                        Order order = remoteOrders.get(localEntity.getServerId());
                                        if (order != null) {
                                            if (localEntity.getUpdTime() == order.updTime) {
                                                updateRequestIds.remove(localEntity.getServerId());
                                            }
                                        }
                                    }
                                    if (!updateRequestIds.isEmpty()) {
                                        // This is the remote service's getOrdersByIds, not the
                                        // method of this class, so there is no
                                        // NetworkUtil.applyNetworkRetry wrapper and no save here;
                                        // saving happens in the last step.
                                        return remoteService.getOrdersByIds(updateRequestIds);
                                    } else {
                                        // Nothing changed: the null response leads the last step
                                        // to read local orders and map an empty result to null.
                                        return Observable.just(null);
                                    }
                                }
                                return Observable.just(null);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, OrderPackResponse>() {
                            @Override
                            public OrderPackResponse call(Throwable throwable) {
                                if (throwable instanceof NetworkException && ((NetworkException) throwable).getCode() == -1) {
                                    return null;
                                } else if (throwable instanceof BaseRuntimeException) {
                                    throw (BaseRuntimeException) throwable;
                                }
                                return null;
                            }
                        })
                        .flatMap(new Func1<OrderPackResponse, Observable<List<Order>>>() {
                            @Override
                            public Observable<List<Order>> call(OrderPackResponse orderPackResponse) {
                                if (orderPackResponse != null) {
                                    if (orderPackResponse.orderPacks != null && !orderPackResponse.orderPacks.isEmpty()) {
                                        // re-build orderPack list
                                        List<Order> savedOrders = new ArrayList<>(orderPackResponse.orderPacks.size());
                                        for (OrderPack pack : orderPackResponse.orderPacks) {
                                            pack.order.pack = pack;
                                            savedOrders.add(pack.order);
                                        }
                                        // The sync version key only grows: shopId is written only
                                        // when larger than the stored value.
                                        if (shopId > getLongValue(CartSyncType.KEY_ORDER_SYNC_VERSION)) {
                                            setLongValue(CartSyncType.KEY_ORDER_SYNC_VERSION, shopId);
                                        }
                                        dataStore.saveAll(ModelConverters.convert(savedOrders, false, ModelConverters.ORDER_TO_ENTITY));
                                    }
                                    // Local orders are read after saving, so fetched orders appear
                                    // in the result when they are finished and pass
                                    // loadOrdersSince's filter.
                                    return loadOrdersSince(shopId);
                                }
                                // A null response, from the error mappings above or from nothing
                                // needing an update, makes an empty local result come out as null
                                // instead of an empty list.
                                return loadOrdersSince(shopId)
                                        .map(new Func1<List<Order>, List<Order>>() {
                                            @Override
                                            public List<Order> call(List<Order> orders) {
                                                if (orders == null || orders.isEmpty()) {
                                                    return null;
                                                }
                                                return orders;
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * Emits the stored receipt count, or 1 when the stored value is 0, without advancing or saving
     * it; uploadOrders sends this value, while countAll advances it.
     */
    public Observable<Integer> peekNextReceiptCount() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int datePlus1Count = (int) getLongValue("DATA_VERSION_ORDER_RECEIPT_NEXT_COUNT");
                if (datePlus1Count == 0) {
                    datePlus1Count = 1;
                }
                return datePlus1Count;
            }
        });
    }

    /**
     * Emits the take-away number for the day without advancing it: on the cached day it reads the
     * stored number, defaulting to 1 when absent; on any other day it resets both keys to 1 and
     * this date.
     */
    @Override
    public Observable<Integer> countByDate(Date date) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                boolean isSameDay = isSameDayAsCachedTakeAwayNo(date);
                if (isSameDay) {
                    String key = "KEY_NEXT_TAKEAWAY_NO" + UserSession.getUserId();
                    byte[] indexData = keyValueCache.get(key);
                    int index = 1;
                    if (indexData != null) {
                        String indexStr = new String(indexData);
                        // Integer.valueOf throws on a non-numeric value; inside fromCallable that
                        // reaches the subscriber as an error.
                        index = Integer.valueOf(indexStr);
                    }

                    return index;
                }
                int lastTakeAwayNo = 1;
                saveTakeAwayNo(lastTakeAwayNo, date);
                return lastTakeAwayNo;
            }
        });
    }

    /**
     * Saves the order only when subscribed, not when called, and emits the same instance.
     */
    @Override
    public Observable<Order> saveOrder(final Order order) {
        return Observable.fromCallable(new Callable<Order>() {
            @Override
            public Order call() throws Exception {
                dataStore.saveAll(ModelConverters.convert(Collections.singletonList(order), true, ModelConverters.ORDER_TO_ENTITY));
                return order;
            }
        });
    }

    /**
     * Treats status as the last take-away number, then stores and emits the next one, restarting
     * at 1 on a new day. Example: 41 gives 42; 999 gives 1000 % 999 = 1; on any day other than the
     * cached one every input gives 1.
     */
    @Override
    public Observable<Integer> countByStatusAndDate(final int status, final Date date) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int takeAwayNo = status;
                takeAwayNo = takeAwayNo + 1;
                if (takeAwayNo > 999) {
                    // Only values above 999 wrap, so inputs 0 to 998 give 1 to 999.
                    takeAwayNo = takeAwayNo % 999;
                }

                boolean isSameDayAsCachedTakeAwayNo = isSameDayAsCachedTakeAwayNo(date);
                if (!isSameDayAsCachedTakeAwayNo) {
                    takeAwayNo = 1;
                }
                // Stores the number with the given date, which also moves the cached day forward
                // for countByDate.
                saveTakeAwayNo(takeAwayNo, date);
                return takeAwayNo;
            }
        });
    }

    /**
     * Same as getOrdersByShopAndStatus with the fixed status 20.
     */
    @Override
    public Observable<List<Order>> getOrdersByShop(long shopId) {
        return getOrdersByShopAndStatus(shopId, 20);
    }

    /** The orders kept on this device. */
    @Override
    public Observable<List<Order>> getAll() {
        // Applies no finished, server id, ordering or limit filter, unlike loadOrdersSince.
        return dataStore.getSubject(app.db.entity.Order.class).observe().listAsync()
                .map(orderEntities -> ModelConverters.convert(orderEntities, false, ModelConverters.ENTITY_TO_ORDER));
    }

    /** The order kept on this device under a client id; null when there is none. */
    @Override
    public Observable<Order> getById(String clientId) {
        return dataStore.getSubject(app.db.entity.Order.class).where(DBOrderDao.Properties.ClientId.eq(clientId)).observe().f()
                .map(orderEntity -> orderEntity == null ? null : ModelConverters.toOrder(orderEntity));
    }
}
