package com.ixtefen.android.ocha.ochamobile.view.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.login.LoginPrepareRepository;
import cloud.CloudServer;
import connection.PrinterManager;
import eventbus.AppEventBus;
import printevent.PrintResultEvent;

/** The seed shop's owner signed in on the cloud stand-in, as the sign-in screen leaves the app. */
public final class SignedIn implements AutoCloseable {
    public final CloudServer cloud;
    public final OchaMobileApp app;

    public SignedIn() throws Exception {
        this(CloudServer.DEFAULT_SEED);
    }

    /** On a stand-in started from the given seed file. */
    public SignedIn(String seed) throws Exception {
        this(seed, "owner", "lotus123");
    }

    /** The seed shop's staff of that user name and password signed in instead of its owner. */
    public SignedIn(String seed, String user, String password) throws Exception {
        cloud = CloudServer.start(seed);
        app = OchaMobileApp.getInstance();
        NetworkUtil.setServerUrl(cloud.url());
        // The splash stores the device serial before sign-in.
        DeviceInfo.initSerial();
        LoginService service = app.getApplicationComponent().retrofit().create(LoginService.class);
        MobileVerifyResponseModel verify = new LoginPrepareRepository(service)
                .preparePasswordLogin("0901234567", user).toBlocking().single();
        GetLoginTokenResponseModel signedIn = new app.login.LoginRepository(service)
                .loginWithPassword(password, verify.salt, verify.verifyCode).toBlocking().single();
        app.onLoginSuccess(signedIn);
    }

    /** A bill with one priced line, as another device of the shop sends it to the cloud. */
    public void billAtCloud(String id, int dineType, long clientTime) {
        JsonObject cart = new JsonObject();
        cart.addProperty("client_id", id);
        cart.addProperty("enabled", true);
        cart.addProperty("status", 1);
        cart.addProperty("dine_type", dineType);
        cart.addProperty("client_time", clientTime);
        cart.addProperty("upd_time", clientTime);
        cart.addProperty("total_price", "45000");
        JsonObject line = new JsonObject();
        line.addProperty("client_id", id + "-1");
        line.addProperty("enabled", true);
        line.addProperty("cart_cid", id);
        line.addProperty("item_name", "Iced coffee");
        line.addProperty("quantity", 1);
        line.addProperty("upd_time", clientTime);
        JsonObject price = new JsonObject();
        price.addProperty("client_id", id + "-1-price");
        price.addProperty("enabled", true);
        price.addProperty("name", "Regular");
        price.addProperty("price", "45000");
        line.add("cart_item_price", price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject pack = new JsonObject();
        pack.addProperty("uuid", id);
        pack.add("cart", cart);
        pack.add("cart_items", lines);
        cloud.shop().saveCart(pack);
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ends this test's printing in this test: the prints handed to the shared PrinterManager are sent,
     * each sent one gets its printer's answer (up to 5 s), one that can have none any more (its printer
     * stand-in closed) fails as on a lost connection, and the printer connections are dropped. Else a
     * print left waiting fails at its timeout (15-50 s later) and its printer error screen starts in
     * whichever test runs then (on OchaMobileApp.app).
     */
    private static void printsDone() throws Exception {
        PrinterManager manager = PrinterManager.getInstance(OchaMobileApp.getInstance());
        ((ExecutorService) field(manager, "worker")).submit(() -> { }).get(30, TimeUnit.SECONDS);
        Map<?, ?> connections = (Map<?, ?>) field(manager, "connections");
        List<AtomicReference<?>> pending = new ArrayList<>();
        for (Object connection : connections.values()) {
            for (Field f : connection.getClass().getDeclaredFields()) {
                if (f.getName().equals("pendingRequest")) {
                    f.setAccessible(true);
                    pending.add((AtomicReference<?>) f.get(connection));
                }
            }
        }
        long deadline = System.currentTimeMillis() + 5000;
        while (pending.stream().anyMatch(p -> p.get() != null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        boolean failed = false;
        for (AtomicReference<?> request : pending) {
            Object unanswered = request.getAndSet(null);
            if (unanswered != null) {
                AppEventBus.getDefault().post(PrintResultEvent.failure((String) unanswered));
                failed = true;
            }
        }
        for (Object id : new ArrayList<>(connections.keySet())) {
            manager.disconnect((String) id);
        }
        // A failed print's screen comes from the main looper.
        int[] rounds = {failed ? -20 : 0};
        await(() -> ++rounds[0] > 5);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Signs out before the stand-in stops, so the session's push socket closes cleanly instead of
     * failing and reconnecting through later tests (each failure clears NetworkUtil's network flag).
     */
    @Override
    public void close() throws Exception {
        printsDone();
        app.logout();
        await(() -> cloud.pushClients() == 0);
        cloud.close();
    }
}
