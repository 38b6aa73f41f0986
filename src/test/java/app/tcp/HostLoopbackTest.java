package app.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.cart.host.HostInfoController;
import app.cart.slave.HostOrderRepository;
import app.cart.slave.SlaveCartDataStoreImpl;
import app.core.CryptoUtil;
import app.core.NetworkUtil;
import app.util.AppUtils;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import app.util.function.ByteCodec;
import cartdb.DbOrder;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostOrderDao;
import app.converter.CriticalDbManager;
import app.converter.EntityStoreImpl;
import cartdb.CartRow;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;
import java.math.BigDecimal;
import java.util.Collections;
import app.converter.ModelConverters;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import state.LocalChangesState;
import app.core2.HostServerClient;
import app.network.model.HostConfig;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import hostupdate.UpdateShopHostInfoTask;
import app.db.entity.StaffEntity;
import app.eventbus.RxEventBus;
import app.login2.AutoLoginTask;
import app.order.repository.OrderRemoteSource;
import app.tcp.host.SyncListener;
import com.ixtefen.android.ocha.framework.service.host.di.AppModule;
import com.ixtefen.android.ocha.framework.service.host.di.DaggerHostComponent;
import cache.GCacheImpl;
import cart.datastore.CartRequest;
import data.payload.LoginResponse;
import data.payload.MSLoginResponse;
import host.protocol.CommandCodes;
import rx.Subscription;

/**
 * The host side (SyncListener) listens on 127.0.0.1 at a free port; the waiter side
 * (HostServerClient) connects to it and logs in as a staff member of the host's shop.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLoopbackTest {
    /**
     * anna's stored final password hash; the waiters send this exact string as their password
     * hash, so the host and the waiters must use the same value.
     */
    public static final String PASSWORD_HASH = "8d9caeac5a93e26669b2d5ad07f466b4917cbcd35cfb6ac113aeb16e17c32365";

    private SyncListener host;
    private HostServerClient waiter;
    private int port;
    /**
     * Stays null unless a test calls waiterTakingPushes; stopHost stops it only when it has been
     * set.
     */
    private ServerPushHandler pushes;

    @Before
    public void startHost() throws Exception {
        // Each test gets a fresh host on a new free port, read back from the host after it starts.
        host = startHost(RuntimeEnvironment.getApplication());
        port = host.getPort();
        // The waiter has its own event bus; each test connects it to the port itself.
        waiter = new HostServerClient(new RxEventBus());
    }

    /** Starts the app's host server on a free port, over a shop 77 that has the staff member anna. */
    public static SyncListener startHost(Context context) throws Exception {
        // Mode 0 is the private mode. commit writes the shop id synchronously, so the host that is
        // built next sees shop 77 as the last shop.
        context.getSharedPreferences("ocha", 0).edit().putLong("KEY_LAST_SHOP_ID", 77).commit();
        // anna goes into the entity store under the same shop id, 77, that the preferences name.
        addAnna(context, "77");
        SyncListener host = new SyncListener(freePort(), context);
        // These collaborators are set by hand with null arguments, where startHostAsTheHostService
        // has Dagger inject them.
        host.loginTask = new AutoLoginTask(null, null, null, null, null, null);
        host.cartRequest = new CartRequest(null);
        host.orderRemoteSource = new OrderRemoteSource(null);
        host.storage = new GCacheImpl(context);
        // This is the same start(0, true) call that the injected host uses.
        host.start(0, true);
        return host;
    }

    /** The shop's staff member anna, who logs in to the host with her password hash. */
    private static void addAnna(Context context, String shopId) {
        StaffEntity staff = new StaffEntity();
        // Server id 501 is the id that the waiters pass to getOrderStatus and loginByMobile.
        staff.setServerId(501);
        staff.setUserName("anna");
        // The salt comes back to the waiter as its session token, as the first login test asserts.
        staff.setSalt("s4lt");
        staff.setFinalPwdHash(PASSWORD_HASH);
        new EntityStoreImpl(context, shopId).putItem(staff);
    }

    private static int freePort() throws Exception {
        // Binding port 0 makes the system pick a free port. The probe socket is closed on return,
        // so the host can bind that port next.
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    /**
     * Another device of the shop as its host: the app's host server on a free port of 127.0.0.1, built as the
     * host service builds it, over the last signed-in shop, and its host info sent to the cloud as the host setup
     * does after the start (its address as this machine's waiters reach it, not this device), so that the shop's
     * settings name it to its waiters.
     */
    public static SyncListener startHostAsTheHostService(Context context) throws Exception {
        SyncListener host = new SyncListener(freePort(), context);
        // Dagger fills the host's fields the way the host service does, in place of the hand-set
        // ones in startHost.
        DaggerHostComponent.builder().appModule(new AppModule(context)).build().injectActivity(host);
        host.start(0, true);
        // The HostConfig carries the loopback address and the host's actual port, so waiters in
        // this process can reach it; if the update returns false, the test fails here.
        assertTrue(updateHostInfo(context, new HostConfig("127.0.0.1", host.getPort(), 1, 0, "Counter")));
        return host;
    }

    /** Sends the shop's host info to the cloud through the host setup's own task, as a host does. */
    public static boolean updateHostInfo(Context context, HostConfig hostInfo) {
        // Takes Retrofit, the executor and the schedulers from the app's own component, so the
        // request goes to the cloud that the signed-in app points at.
        app.di.AppComponent app = ((OchaMobileApp) context.getApplicationContext()).getApplicationComponent();
        UpdateShopHostInfoTask update = new UpdateShopHostInfoTask(new HostInfoController(app.retrofit().create(ShopHostInfoService.class)),
                app.backgroundExecutor(), app.schedulerProvider());
        update.setHostInfo(hostInfo);
        // Blocks for the task's first emitted value and returns it as the result.
        return update.createTask().toBlocking().first();
    }

    /**
     * Starts the host of the signed-in shop (startHostAsTheHostService), joins it from the loading screen
     * as a waiter (the session then runs on the host's state) and puts the bills of another waiter on it.
     * Stop the returned host after disconnecting the app's host connection.
     */
    public static SyncListener joinAsWaiter(com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn session, Cart... billsOnHost) throws Exception {
        // The host must be started and joined before the bills are sent, because the cart store
        // below goes through the app's host connection.
        SyncListener host = startHostAsTheHostService(session.app);
        com.ixtefen.android.ocha.ochamobile.view.loadinghome.LoadingHomeActivityTest.joinTheHost(session.app, host);
        // The bills pass through a waiter cart store over the 78_Slave database; blocking on its
        // first value waits until the host has processed them.
        new SlaveCartDataStoreImpl(new CriticalDbManager(session.app, "78_Slave"), new RxEventBus(), session.app.getApplicationComponent().hostConnection())
                .processCarts(java.util.Arrays.asList(billsOnHost)).toBlocking().first();
        return host;
    }

    @After
    public void stopHost() {
        // Only waiterTakingPushes sets pushes, so most tests have no handler to stop.
        if (pushes != null) {
            pushes.stop();
        }
        // The waiter disconnects before the host stops, the same order the joinAsWaiter note asks
        // for.
        waiter.disconnect().toBlocking().first();
        host.stop();
    }

    @Test
    public void aWaiterConnectsOverLoopbackAndLogsInWithItsStaffPasswordHash() {
        assertTrue(host.isRunning());
        assertTrue(waiter.connectTo("127.0.0.1", port, "waiter-1").toBlocking().first());

        // First login step: the host answers with error code 0 and hands back anna's salt as the
        // session token.
        LoginResponse prepared = waiter.getOrderStatus("0901234567", "anna", 501).toBlocking().first();
        assertEquals(0, prepared.errorCode);
        assertEquals("s4lt", prepared.getSessionToken());

        // Second step: the stored hash goes to the host together with the token from the first
        // step.
        MSLoginResponse login = waiter.loginWithPasswordHash(PASSWORD_HASH, false, true, prepared.getSessionToken())
                .toBlocking().first();
        assertEquals(0, login.errorCode);
        assertNotNull(login.getLoginToken().getToken());
        // Exactly one device, this waiter, is listed on the host, and it has the loopback address.
        assertEquals(1, host.getConnectedDevices().size());
        assertEquals("127.0.0.1", host.getConnectedDevices().get(0).clientIp);
    }

    @Test
    public void aWaitersOutstandingCartGoesToTheHostItJoins() {
        waiterLogsIn(port);
        // The waiter's own store uses shop id 78, not the host's 77, and holds the bill as if it
        // were made without a host.
        EntityStoreImpl ownStore = new EntityStoreImpl(RuntimeEnvironment.getApplication(), "78");
        Cart cart = new Cart();
        cart.clientId = "bill-made-without-host";
        cart.enabled = true;
        ownStore.putItem(ModelConverters.toCartEntity(cart, true));
        // LocalChangesState works on the waiter's local store and the connected waiter together.
        LocalChangesState outstanding = new LocalChangesState(ownStore, waiter);
        // Before the local changes are enabled, the bill is not yet synced to the host.
        assertFalse(outstanding.observeSynced().toBlocking().first());

        // Once observeEnabled reports true, the host's cart list is read to show that the
        // outstanding bill went over.
        assertTrue(outstanding.observeEnabled().toBlocking().first());

        assertTrue(waiter.getCartList().toBlocking().first().stream().anyMatch(c -> "bill-made-without-host".equals(c.clientId)));
        assertTrue(outstanding.observeSynced().toBlocking().first());
    }

    @Test
    public void aWaitersCartStoreSavesABillOnTheHostAndKeepsTheHostsCopy() {
        waiterLogsIn(port);
        // 78_Slave is the waiter's cart database and 77_Master is the host's; both live in this
        // one process.
        CriticalDbManager waiterDb = new CriticalDbManager(RuntimeEnvironment.getApplication(), "78_Slave");
        SlaveCartDataStoreImpl carts = new SlaveCartDataStoreImpl(waiterDb, new RxEventBus(), waiter);
        Cart cart = new Cart();
        cart.clientId = "bill-of-the-waiter";
        cart.enabled = true;
        cart.name = "Table 3";
        cart.totalPrice = new BigDecimal("45000");

        // processCarts returns the saved carts; the first one carries the host id that the host
        // assigned, which must be positive.
        Cart saved = carts.processCarts(Collections.singletonList(cart)).toBlocking().first().get(0);

        assertTrue(saved.hostId > 0);
        // The host's own database is read directly, to check that its row has the same name and
        // host id as the waiter's copy.
        CartRow atHost = new CriticalDbManager(RuntimeEnvironment.getApplication(), "77_Master").getSubject(CartRow.class)
                .where(DBHostCartDao.Properties.ClientId.eq("bill-of-the-waiter")).unique();
        assertEquals("Table 3", atHost.getName());
        assertEquals(saved.hostId, atHost.getHostId());
        // getCart reads the copy the waiter kept, which still has the bill's name.
        assertEquals("Table 3", carts.getCart("bill-of-the-waiter").toBlocking().first().name);
    }

    @Test
    public void aBillItemsAttributesComeBackWhenTheWaitersCartStoreLoadsTheBill() {
        waiterLogsIn(port);
        SlaveCartDataStoreImpl carts = new SlaveCartDataStoreImpl(new CriticalDbManager(RuntimeEnvironment.getApplication(), "78_Slave"), new RxEventBus(), waiter);
        Cart cart = new Cart();
        cart.clientId = "bill-with-attributes";
        cart.enabled = true;
        cart.totalPrice = new BigDecimal("45000");
        CartItem latte = new CartItem();
        latte.clientId = "line-latte";
        latte.cartCid = cart.clientId;
        latte.enabled = true;
        latte.itemId = "item-latte";
        latte.quantity = 1;
        // This single size attribute must survive the trip to the host and back into the loaded
        // bill.
        latte.itemAttributes = Collections.singletonMap("size", "Large");
        cart.items.add(latte);

        carts.processCarts(Collections.singletonList(cart)).toBlocking().first();

        assertEquals(Collections.singletonMap("size", "Large"), carts.getCart("bill-with-attributes").toBlocking().first().items.get(0).itemAttributes);
    }

    /** A second waiter device of the shop, logged in to the host as anna. */
    private static HostTcpClient anotherWaiter(int port) throws Exception {
        // The HostTcpClient constructor that takes a host and a port is not public, so reflection
        // opens it to make a second, independent client.
        Constructor<HostTcpClient> device = HostTcpClient.class.getDeclaredConstructor(String.class, int.class);
        device.setAccessible(true);
        HostTcpClient other = device.newInstance("127.0.0.1", port);
        // The socket is initialised and then connected, in that order, before any login.
        other.initSocket();
        other.connectSocket();
        // This client's first step uses loginByMobile with a fresh 128-bit key from CryptoUtil,
        // and the same phone, name and id as the main waiter.
        String session = other.loginByMobile("0901234567", "anna", CryptoUtil.generate128Key(), 501).toBlocking().first().getSessionToken();
        assertEquals(0, other.loginWithPassword(PASSWORD_HASH, false, true, session).toBlocking().first().errorCode);
        return other;
    }

    /** The waiter joins the host on the given port and logs in as anna. */
    private void waiterLogsIn(int port) {
        assertTrue(waiter.connectTo("127.0.0.1", port, "waiter-1").toBlocking().first());
        LoginResponse prepared = waiter.getOrderStatus("0901234567", "anna", 501).toBlocking().first();
        assertEquals(0, waiter.loginWithPasswordHash(PASSWORD_HASH, false, true, prepared.getSessionToken()).toBlocking().first().errorCode);
    }

    /** The waiter logs in and takes the host's pushes into its cart and order stores, as its session does. */
    private CriticalDbManager waiterTakingPushes(int port) {
        // The waiter logs in first, so the push handler's stores are built over a connected
        // waiter.
        waiterLogsIn(port);
        Context context = RuntimeEnvironment.getApplication();
        CriticalDbManager waiterDb = new CriticalDbManager(context, "78_Slave");
        RxEventBus bus = new RxEventBus();
        // The cart store and the order repository share the waiter database and one event bus with
        // the handler, and each gets a Gson from ByteCodec's converter.
        pushes = new ServerPushHandler(new SlaveCartDataStoreImpl(waiterDb, bus, waiter), new HostOrderRepository(waiterDb, bus, waiter,
                new GCacheImpl(context), ByteCodec.Converter.createGson(), new EntityStoreImpl(context, "78"), new OrderRemoteSource(null)), bus, ByteCodec.Converter.createGson());
        // pushes is kept in the field so that stopHost stops the handler.
        pushes.start();
        return waiterDb;
    }

    /** The host writes a waiter's pushes behind its reply to the waiter's next request (the heartbeat at the latest). */
    private void awaitPush(BooleanSupplier handled) throws Exception {
        // The check is polled for at most 30 seconds.
        long deadline = System.currentTimeMillis() + 30000;
        boolean done;
        // done keeps the last check's result, so the assertion after the loop reports it even when
        // the deadline ends the loop.
        while (!(done = handled.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            // Each request gives the host a reply to write pending pushes behind, so a push
            // arrives without waiting for the heartbeat.
            waiter.getCartList().toBlocking().first();
            Thread.sleep(50);
        }
        assertTrue(done);
    }

    @Test
    public void aBillAnotherWaiterSavesOnTheHostReachesThisWaitersCartStore() throws Exception {
        CriticalDbManager waiterDb = waiterTakingPushes(port);
        HostTcpClient other = anotherWaiter(port);
        try {
            Cart cart = new Cart();
            cart.clientId = "bill-of-waiter-2";
            cart.enabled = true;
            cart.name = "Table 5";
            // The other waiter saves the bill on the host; error code 0 means the host accepted
            // it.
            assertEquals(0, other.updateCart(Collections.singletonList(cart)).toBlocking().first().errorCode);

            // Passes once the host's push has written the other waiter's bill into this waiter's
            // database.
            awaitPush(() -> waiterDb.getSubject(CartRow.class).where(DBHostCartDao.Properties.ClientId.eq("bill-of-waiter-2")).unique() != null);
            assertEquals("Table 5", waiterDb.getSubject(CartRow.class).where(DBHostCartDao.Properties.ClientId.eq("bill-of-waiter-2")).unique().getName());
        } finally {
            // close(false) runs in finally, so the second socket is closed even when an assertion
            // fails.
            other.close(false);
        }
    }

    @Test
    public void anOrderAnotherWaiterChangesOnTheHostReachesThisWaitersOrderStore() throws Exception {
        CriticalDbManager waiterDb = waiterTakingPushes(port);
        HostTcpClient other = anotherWaiter(port);
        try {
            OrderPack pack = new OrderPack();
            pack.order = new Order();
            pack.order.clientId = "order-of-waiter-2";
            pack.order.enabled = true;
            pack.order.moneyPayable = new BigDecimal("45000");
            pack.order.moneyRounding = BigDecimal.ZERO;
            // Error code 0 means the host accepted the other waiter's order.
            assertEquals(0, other.updateOrders(Collections.singletonList(pack), 7).toBlocking().first().errorCode);

            awaitPush(() -> waiterDb.getSubject(DbOrder.class).where(DBHostOrderDao.Properties.ClientId.eq("order-of-waiter-2")).unique() != null);
            // compareTo ignores scale, so 45000 and 45000.00 count as equal.
            assertEquals(0, new BigDecimal("45000").compareTo(new BigDecimal(waiterDb.getSubject(DbOrder.class)
                    .where(DBHostOrderDao.Properties.ClientId.eq("order-of-waiter-2")).unique().getMoneyPayable())));
        } finally {
            other.close(false);
        }
    }

    @Test
    public void theHostSyncsABillSavedOnItToTheCloudAndPushesTheCloudsIdToItsWaiter() throws Exception {
        try (SignedIn session = new SignedIn()) {
            // anna is added under the signed-in shop's id, which is the shop the Dagger-built host
            // serves.
            addAnna(session.app, String.valueOf(AppUtils.getLastShopId(session.app)));
            // This host runs beside the per-test host on another free port; stopHost still stops
            // the per-test one.
            SyncListener shopHost = startHostAsTheHostService(session.app);
            try {
                CriticalDbManager waiterDb = waiterTakingPushes(shopHost.getPort());
                Cart cart = new Cart();
                cart.clientId = "bill-for-the-cloud";
                cart.enabled = true;
                cart.name = "Table 7";
                new SlaveCartDataStoreImpl(waiterDb, new RxEventBus(), waiter).processCarts(Collections.singletonList(cart)).toBlocking().first();

                SignedIn.await(() -> session.cloud.shop().cart("bill-for-the-cloud") != null);
                // The server id that the cloud gave the bill is the value the host has to push
                // back to the waiter.
                long serverId = session.cloud.shop().cart("bill-for-the-cloud").getAsJsonObject("cart").get("server_id").getAsLong();
                // Waits until the waiter's row carries that same server id.
                awaitPush(() -> waiterDb.getSubject(CartRow.class).where(DBHostCartDao.Properties.ClientId.eq("bill-for-the-cloud")).unique().getServerId() == serverId);
            } finally {
                // The waiter leaves the session's host here; stopHost later disconnects it again
                // and stops the per-test host.
                waiter.disconnect().toBlocking().first();
                shopHost.stop();
            }
        }
    }

    @Test
    public void whenTheCloudForgetsTheHostsSessionTheHostSignsInAgainAndBlocksItsOwnWaiterMeanwhile() throws Exception {
        try (SignedIn session = new SignedIn()) {
            addAnna(session.app, String.valueOf(AppUtils.getLastShopId(session.app)));
            SyncListener shopHost = startHostAsTheHostService(session.app);
            try {
                // The waiter keeps the block in NetworkUtil's blocking-session flag; reset hands back its previous value.
                NetworkUtil.resetBlockingSessionFlag(false);
                AtomicBoolean blocked = new AtomicBoolean();
                // The waiter reads its pushes one at a time and hands each to this first, then to its handler:
                // while this holds the second block push (the lift), the handler takes the first one alone.
                Subscription lifted = HostTcpClient.Companion.getInstance().observePushes()
                        .filter(push -> push.getPacket().getHeader().getCommand() == CommandCodes.commands.blockingSession())
                        .skip(1).first()
                        .subscribe(lift -> {
                            // For up to 10 seconds, the lift is held until a reset is seen to have
                            // found the flag set by the handler of the first push; each reset
                            // clears the flag again.
                            long deadline = System.currentTimeMillis() + 10000;
                            while (!blocked.get() && System.currentTimeMillis() < deadline) {
                                blocked.set(NetworkUtil.resetBlockingSessionFlag(false));
                            }
                            // Puts back the value that was observed, so the waiter's own handling
                            // of the lift starts from the blocked state.
                            NetworkUtil.resetBlockingSessionFlag(blocked.get());
                        });
                CriticalDbManager waiterDb = waiterTakingPushes(shopHost.getPort());
                // Expiring the cloud's sessions makes the host's next cloud call run into the lost
                // session.
                session.cloud.shop().expireSessions();
                Cart cart = new Cart();
                cart.clientId = "bill-after-the-session-ran-out";
                cart.enabled = true;
                // Saving a bill gives the host a cloud call to make after the sessions have run
                // out.
                new SlaveCartDataStoreImpl(waiterDb, new RxEventBus(), waiter).processCarts(Collections.singletonList(cart)).toBlocking().first();

                // Waits until the subscriber has seen the block before the lift went on to its
                // handler.
                SignedIn.await(blocked::get);
                assertTrue(blocked.get());
                // Each check sets the flag and returns its previous value, so the poll ends once a
                // check finds it false, that is, after the lift's handler has cleared it.
                awaitPush(() -> !NetworkUtil.resetBlockingSessionFlag(true));
                // Clears the flag that the last check set.
                NetworkUtil.resetBlockingSessionFlag(false);
                // Ends the subscription if first() has not already completed it.
                lifted.unsubscribe();
            } finally {
                waiter.disconnect().toBlocking().first();
                shopHost.stop();
            }
        }
    }
}
