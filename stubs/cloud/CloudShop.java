package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud stand-in's one shop, kept in memory and loaded from the seed file, and the endpoints
 * that the app calls on it (part of the stand-in described in {@link CloudServer}). Sign-in checks
 * the staff's password the way the app hashes it and issues tokens; every other endpoint needs the
 * session cookie that sign-in sets. Reads answer from what is held, with the version the app
 * asks from; what the app sends is stored and read back later.
 */
public final class CloudShop {
    /** Error codes in the replies' error_code. */
    static final int ERROR_SESSION = 4;
    static final int ERROR_SHOP_NOT_FOUND = 101;
    static final int ERROR_WRONG_PASSWORD = 102;
    static final int ERROR_TOKEN = 103;
    static final int ERROR_NOT_FOUND = 104;
    /** A session that the shop ended: the app takes it as its session error and signs out. */
    static final int ERROR_SESSION_ENDED = 107;

    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    public static final class Reply {
        final int status;
        final JsonObject body;
        String sessionId;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private interface Handler {
        JsonObject handle(JsonObject body, Session session);
    }

    private static final class Session {
        JsonObject user;
        long tokenId;
        JsonObject pendingUser;
        long pendingTokenId;
        String salt;
        String verifyCode;
        boolean ended;
    }

    /** One synced kind of data: its entries by client id, each with the version it changed at. */
    private static final class Kind {
        final int verType;
        final String versionField;
        final String listField;
        final Map<String, JsonObject> entries = new LinkedHashMap<>();
        final Map<String, Long> changedAt = new HashMap<>();
        long version;

        Kind(int verType, String versionField, String listField) {
            this.verType = verType;
            this.versionField = versionField;
            this.listField = listField;
        }

        void put(JsonObject entry) {
            String key = clientId(entry);
            version++;
            // Re-inserted at the end, so the entries run in the order of their versions.
            entries.remove(key);
            entries.put(key, entry);
            changedAt.put(key, version);
        }

        /** Entries changed after the version the app holds, and the version it now has to keep. */
        JsonObject since(long known) {
            JsonArray list = new JsonArray();
            entries.forEach((key, entry) -> {
                if (changedAt.get(key) > known) {
                    list.add(entry);
                }
            });
            JsonObject reply = ok();
            reply.add(listField, list);
            reply.addProperty(versionField, version);
            return reply;
        }

        /** The entry's own client_id, or that of the record it wraps (an item pack's item). */
        static String clientId(JsonObject entry) {
            if (entry.has("client_id")) {
                return entry.get("client_id").getAsString();
            }
            for (Map.Entry<String, JsonElement> member : entry.entrySet()) {
                if (member.getValue().isJsonObject() && member.getValue().getAsJsonObject().has("client_id")) {
                    return member.getValue().getAsJsonObject().get("client_id").getAsString();
                }
            }
            throw new IllegalArgumentException("no client_id in " + entry);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject shop;
    private final JsonObject settings;
    private final JsonObject seed;
    private final Map<String, Kind> kinds = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Long, JsonObject> tokens = new HashMap<>();
    private final Map<String, Long> devices = new HashMap<>();
    private final Map<Long, JsonObject> pushTokens = new HashMap<>();
    /** The shop's bills as the devices sent them (cart packs), by the cart's client id, each with the cart version it changed at. */
    private final Map<String, JsonObject> carts = new LinkedHashMap<>();
    private final Map<String, Long> cartChangedAt = new HashMap<>();
    private long cartVersion;
    /** The shop's unpaid orders (order packs) as the devices sent them, by the order's client id. */
    private final Map<String, JsonObject> unpaidOrders = new LinkedHashMap<>();
    /** The shop's cash drawer sessions (drawer packs) as the devices sent them, by the session's client id, each with the drawer version it changed at. */
    private final Map<String, JsonObject> drawers = new LinkedHashMap<>();
    private final Map<String, Long> drawerChangedAt = new HashMap<>();
    private long drawerVersion;
    private long settingVersion = 1;
    private long nextId = 1;
    private String baseUrl;

    CloudShop(JsonObject seed) {
        this.seed = seed;
        this.shop = seed.getAsJsonObject("shop");
        this.settings = seed.getAsJsonObject("settings");
        kind("category", 1, "category_version", "categories", "/api/category/get/");
        kind("item", 3, "item_version", "item_packs", "/api/item/get/");
        kind("discount", 4, "discount_version", "discounts", "/api/discount/get/");
        kind("extra_fee", 5, "extra_fee_version", "extra_fees", "/api/extra_fee/get/");
        kind("modifier", 12, "modifier_version", "mod_set_packs", "/api/modifier/get/");
        // Its details are served with their stocks (ingredientsWithStocks).
        kind("ingredient", 13, "ingredient_version", "ingredients");
        kind("ingredient_stock", 14, "ingredient_stock_version", "ingredient_stocks", "/api/ingredient/stock/get/");
        kind("tax", 7, "tax_version", "taxes", "/api/tax/get/", "/api/v2/tax/get/");
        kind("printer", 9, "printer_version", "printers", "/api/printer/get/");
        kind("table", 15, "table_version", "table_packs", "/api/table/get/");
        // The menu grid's pages, each with its cells (items, discounts, surcharges).
        kind("grid", 6, "grid_version", "pages", "/api/grid/get/");
        kind("staff", 0, "staff_version", "staff_list", "/api/staff/get/");
        // The app reloads its member list when this type (its VER_STAFF) is ahead.
        kind("member", 19, "version", "members");
        kind("printing_log", 16, "printing_log_version", "printing_logs");
        for (JsonElement staff : seed.getAsJsonArray("staff")) {
            kinds.get("staff").put(withPasswordHashes(staff.getAsJsonObject()));
        }
        for (Map.Entry<String, JsonElement> data : seed.getAsJsonObject("data").entrySet()) {
            for (JsonElement entry : data.getValue().getAsJsonArray()) {
                kinds.get(data.getKey()).put(entry.getAsJsonObject());
            }
        }

        routes.put("/api/auth/logout/", (body, session) -> logout(session));
        routes.put("/api/printer/update/", (body, session) -> update(kinds.get("printer"), body));
        routes.put("/api/grid/update/", (body, session) -> update(kinds.get("grid"), body));
        routes.put("/api/ingredient/get/", (body, session) -> ingredientsWithStocks(body));
        routes.put("/api/version/data/", (body, session) -> dataVersions());
        routes.put("/api/printing/log/add/", (body, session) -> update(kinds.get("printing_log"), body));
        routes.put("/api/printing/log/get/", (body, session) -> printLogs(body));
        routes.put("/api/member/list/", (body, session) -> members(body));
        routes.put("/api/config/", (body, session) -> config(body));
        routes.put("/api/setting/compact/get/", (body, session) -> settingReply());
        routes.put("/api/shop/host/info/get/", (body, session) -> hostInfo());
        routes.put("/api/shop/host/info/update/", (body, session) -> updateHostInfo(body));
        routes.put("/api/permission/get_v2/", (body, session) -> permissions(session));
        routes.put("/api/enum/config/get", (body, session) -> enumConfig(body));
        routes.put("/api/validate/shop/info/get/", (body, session) -> shopInfo());
        routes.put("/api/dual_screen/shop/check/", (body, session) -> {
            JsonObject reply = ok();
            reply.add("result", seed.getAsJsonObject("dual_screen").get("equipped"));
            return reply;
        });
        routes.put("/api/ocha_dual_screen/ad/get/", (body, session) -> {
            JsonObject reply = ok();
            reply.add("standby_ads", seed.getAsJsonObject("dual_screen").get("standby_ads"));
            reply.add("bill_ads", seed.getAsJsonObject("dual_screen").get("bill_ads"));
            return reply;
        });
        routes.put("/api/cart/update/", (body, session) -> {
            JsonArray kept = new JsonArray();
            for (JsonElement pack : body.getAsJsonArray("cart_packs")) {
                kept.add(saveCart(pack.getAsJsonObject()));
            }
            JsonObject reply = ok();
            reply.add("cart_packs", kept);
            reply.addProperty("sync_mark", cartVersion);
            return reply;
        });
        routes.put("/api/cart/get/", (body, session) -> cartsChangedAfter(-1, body.get("orderId")));
        routes.put("/api/cart/get/asc/", (body, session) -> cartsChangedAfter(body.has("version") ? body.get("version").getAsLong() : 0, null));
        routes.put("/api/cart/details/", (body, session) -> {
            JsonArray packs = new JsonArray();
            for (JsonElement serverId : body.getAsJsonArray("cart_ids")) {
                carts.values().stream().filter(pack -> pack.getAsJsonObject("cart").get("server_id").getAsLong() == serverId.getAsLong())
                        .forEach(pack -> packs.add(pack.deepCopy()));
            }
            JsonObject reply = ok();
            reply.add("cart_packs", packs);
            reply.add("sync_mark", body.get("sync_mark"));
            return reply;
        });
        routes.put("/api/unpaid_order/update/", (body, session) -> {
            JsonArray kept = new JsonArray();
            for (JsonElement update : body.getAsJsonArray("order_updates")) {
                kept.add(saveUnpaidOrder(update.getAsJsonObject().getAsJsonObject("order_pack")));
            }
            JsonObject reply = ok();
            reply.add("order_packs", kept);
            return reply;
        });
        routes.put("/api/unpaid_order/details/", (body, session) -> {
            JsonArray cartCids = body.getAsJsonObject("filter").getAsJsonArray("cart_cids");
            JsonArray packs = new JsonArray();
            unpaidOrders.values().stream().filter(pack -> cartCids.contains(pack.getAsJsonObject("order").get("cart_cid")))
                    .forEach(pack -> packs.add(pack.deepCopy()));
            JsonObject page = new JsonObject();
            page.addProperty("has_more", false);
            JsonObject reply = ok();
            reply.add("page", page);
            reply.add("order_packs", packs);
            return reply;
        });
        routes.put("/api/transaction/history/", (body, session) -> {
            // The held orders in the asked statuses (and of the asked server ids), up to a page.
            JsonObject columns = body.has("column_filter") ? body.getAsJsonObject("column_filter") : new JsonObject();
            JsonArray packs = new JsonArray();
            unpaidOrders.values().stream().filter(pack -> inList(columns, "status_list", pack.getAsJsonObject("order").get("status"))
                    && inList(columns, "order_id_list", pack.getAsJsonObject("order").get("server_id")))
                    .limit(body.getAsJsonObject("pagination").get("page_size").getAsInt()).forEach(pack -> packs.add(pack.deepCopy()));
            JsonObject reply = ok();
            reply.add("order_packs", packs);
            return reply;
        });
        routes.put("/api/airpay/csb/pay/", (body, session) -> {
            String methodCid = string(body, "order_payment_method_cid");
            if (unpaidPaymentMethod(methodCid) == null) {
                return error(ERROR_NOT_FOUND, "No unpaid order holds the payment " + methodCid);
            }
            // The code the customer's e-wallet scans: the shop, the payment and the amount to charge.
            JsonObject reply = ok();
            reply.addProperty("qr_code", "PAY:" + shop.get("shop_id").getAsLong() + ":" + methodCid + ":" + body.get("payment_amount").getAsBigDecimal().toPlainString());
            reply.addProperty("qr_code_url", baseUrl + "pay/" + methodCid);
            reply.addProperty("hint_en", "Scan to pay");
            return reply;
        });
        routes.put("/api/delivery/order/get/important/pagination/", (body, session) -> {
            // The shop's delivery carts (each with its delivery data) from the seed; none when it has none.
            JsonObject reply = ok();
            reply.add("carts", seed.has("delivery_carts") ? seed.getAsJsonArray("delivery_carts").deepCopy() : new JsonArray());
            return reply;
        });
        routes.put("/api/mobile/push/token/update/", (body, session) -> {
            pushTokens.put(session.user.get("server_id").getAsLong(), body);
            return ok();
        });
        routes.put("/api/cashdrawer/update/", (body, session) -> {
            JsonArray kept = new JsonArray();
            for (JsonElement pack : body.getAsJsonArray("drawer_packs")) {
                kept.add(saveDrawer(pack.getAsJsonObject()));
            }
            JsonObject reply = ok();
            reply.add("drawer_packs", kept);
            return reply;
        });
        routes.put("/api/cashdrawer/get/", (body, session) -> drawersChangedAfter(body.has("last_version") ? body.get("last_version").getAsLong() : 0));
    }

    /** Keeps each entry that the app sends under its client id, a new one with a server id, and answers with them as kept. */
    private JsonObject update(Kind kind, JsonObject body) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : body.getAsJsonArray(kind.listField)) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("server_id") || entry.get("server_id").getAsLong() == 0) {
                entry.addProperty("server_id", nextId++);
            }
            kind.put(entry);
            kept.add(entry);
        }
        JsonObject reply = ok();
        reply.add(kind.listField, kept);
        reply.addProperty(kind.versionField, kind.version);
        return reply;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private void kind(String name, int verType, String versionField, String listField, String... getPaths) {
        Kind kind = new Kind(verType, versionField, listField);
        kinds.put(name, kind);
        for (String path : getPaths) {
            routes.put(path, (body, session) -> kind.since(body.has(versionField) ? body.get(versionField).getAsLong() : 0));
        }
    }

    synchronized Reply handle(String path, JsonObject body, String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        switch (path) {
            case "/api/auth/login/prepare/":
                return preparePasswordLogin(body);
            case "/api/auth/login/prepare/token/":
                return prepareTokenLogin(body);
            case "/api/auth/login/":
                return new Reply(200, passwordLogin(body, session));
            case "/api/auth/login/token/":
                return new Reply(200, tokenLogin(body, session));
            case "/api/client/version/check/":
                // Asked at the start, before any sign-in.
                return new Reply(200, versionCheck(body.get("client_version").getAsInt()));
            case "/api/ping/":
                JsonObject pong = ok();
                pong.addProperty("timestamp", System.currentTimeMillis() / 1000);
                return new Reply(200, pong);
            default:
                Handler handler = routes.get(path);
                if (handler == null) {
                    return new Reply(404, error(404, "No such endpoint: " + path));
                }
                if (session == null || session.user == null) {
                    return new Reply(401, error(ERROR_SESSION, "Not signed in"));
                }
                if (session.ended) {
                    return new Reply(200, error(ERROR_SESSION_ENDED, "This device's session was ended"));
                }
                return new Reply(200, handler.handle(body, session));
        }
    }

    // ---- sign-in ----

    private Reply preparePasswordLogin(JsonObject body) {
        if (!digits(shop.get("owner_mobile_number").getAsString()).equals(digits(string(body, "shop_mobile_no")))) {
            return new Reply(200, error(ERROR_SHOP_NOT_FOUND, "No shop has this mobile number"));
        }
        Session session = new Session();
        session.pendingUser = staffNamed(string(body, "account"));
        // An unknown user gets a salt all the same, and fails at the login step.
        session.salt = session.pendingUser != null ? session.pendingUser.get("salt").getAsString() : randomHex(8);
        return prepared(session);
    }

    private Reply prepareTokenLogin(JsonObject body) {
        JsonObject token = tokens.get(body.get("token_id").getAsLong());
        if (token == null || !token.get("uid").getAsString().equals(string(body, "account"))) {
            return new Reply(200, error(ERROR_TOKEN, "The sign-in token is no longer valid"));
        }
        Session session = new Session();
        session.pendingTokenId = token.get("token_id").getAsLong();
        session.salt = randomHex(8);
        return prepared(session);
    }

    private Reply prepared(Session session) {
        session.verifyCode = randomHex(16);
        String sessionId = randomHex(16);
        sessions.put(sessionId, session);
        JsonObject reply = ok();
        reply.addProperty("salt", session.salt);
        reply.addProperty("verify_code", session.verifyCode);
        Reply prepared = new Reply(200, reply);
        prepared.sessionId = sessionId;
        return prepared;
    }

    /**
     * password_hash is the base64 of the password's MD5 hex, and data_key the first 16 bytes of
     * SHA-256(hex(SHA-256(md5hex + salt)) + verify_code), base64: the staff's final hash bound to
     * this prepare.
     */
    private JsonObject passwordLogin(JsonObject body, Session session) {
        if (session == null || session.verifyCode == null) {
            return error(ERROR_SESSION, "Sign-in was not prepared");
        }
        JsonObject staff = session.pendingUser;
        boolean valid = staff != null && staff.get("enabled").getAsBoolean()
                && b64(staff.get("pwd_md5").getAsString().getBytes(StandardCharsets.UTF_8)).equals(string(body, "password_hash"))
                && b64(Arrays.copyOf(sha256(staff.get("final_pwd_hash").getAsString() + session.verifyCode), 16)).equals(string(body, "data_key"));
        session.verifyCode = null;
        if (!valid) {
            return error(ERROR_WRONG_PASSWORD, "Incorrect user name or password");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token_id", nextId++);
        token.addProperty("login_token", randomHex(16));
        token.addProperty("expiry_time", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        token.addProperty("uid", staff.get("server_id").getAsLong());
        token.addProperty("token_type", 0);
        tokens.put(token.get("token_id").getAsLong(), token);
        return signedIn(session, staff, token, body);
    }

    /** password_hash is base64(SHA-256(uid + login_token)) of a token this server issued. */
    private JsonObject tokenLogin(JsonObject body, Session session) {
        JsonObject token = session == null || session.verifyCode == null ? null : tokens.get(session.pendingTokenId);
        if (session != null) {
            session.verifyCode = null;
        }
        if (token == null || token.get("expiry_time").getAsLong() < System.currentTimeMillis()
                || !b64(sha256(token.get("uid").getAsString() + token.get("login_token").getAsString())).equals(string(body, "password_hash"))) {
            return error(ERROR_TOKEN, "The sign-in token is no longer valid");
        }
        JsonObject staff = null;
        for (JsonObject entry : kinds.get("staff").entries.values()) {
            if (entry.get("server_id").getAsLong() == token.get("uid").getAsLong() && entry.get("enabled").getAsBoolean()) {
                staff = entry;
            }
        }
        return staff == null ? error(ERROR_TOKEN, "The staff account is closed") : signedIn(session, staff, token, body);
    }

    private JsonObject signedIn(Session session, JsonObject staff, JsonObject token, JsonObject body) {
        session.user = staff;
        session.tokenId = token.get("token_id").getAsLong();
        String deviceKey = body.has("device_data") ? string(body.getAsJsonObject("device_data"), "key") : null;
        long deviceId = devices.computeIfAbsent(String.valueOf(deviceKey), key -> nextId++);
        JsonObject reply = ok();
        reply.addProperty("full_name", string(staff, "full_name"));
        reply.addProperty("uid", staff.get("server_id").getAsLong());
        reply.add("token", token);
        reply.addProperty("session_id", nextId++);
        reply.addProperty("shop_id", shop.get("shop_id").getAsLong());
        reply.addProperty("device_id", deviceId);
        reply.addProperty("shop_device_id", deviceId);
        reply.addProperty("user_role", staff.get("staff_role").getAsInt());
        reply.addProperty("_user_name", string(staff, "user_name"));
        reply.addProperty("owner_mobile_number", shop.get("owner_mobile_number").getAsString());
        reply.addProperty("_login_state", 1);
        reply.addProperty("login_time_ms", System.currentTimeMillis());
        return reply;
    }

    private JsonObject logout(Session session) {
        tokens.remove(session.tokenId);
        sessions.values().remove(session);
        return ok();
    }

    /** Whether a push socket's auth frame names a live token of its account. */
    synchronized String authorizePush(String text) {
        JsonObject auth = JsonParser.parseString(text).getAsJsonObject();
        JsonObject token = tokens.get(auth.get("token_id").getAsLong());
        if (token != null && token.get("login_token").getAsString().equals(string(auth, "token"))
                && token.get("uid").getAsString().equals(string(auth, "account"))) {
            return null;
        }
        return error(ERROR_TOKEN, "The push token is no longer valid").toString();
    }

    /** Changes an entry of one kind of data (its client id names it) as the back office would; the kind's version moves on. */
    public synchronized void change(String kind, JsonObject entry) {
        kinds.get(kind).put(entry);
    }

    /** Ends every signed-in session as the back office does when it signs the shop's devices out. */
    public synchronized void endSessions() {
        sessions.values().forEach(session -> session.ended = session.user != null);
    }

    /** Forgets every session, as the cloud does when one runs out: calls with its cookie then answer 401 (error 4). */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** Sets one of the shop's settings (a misc_settings field) as the back office would; the setting version moves on. */
    public synchronized void changeSetting(int field, String value) {
        JsonObject update = new JsonObject();
        update.addProperty("field", field);
        update.addProperty("value", value);
        settings.getAsJsonArray("misc_settings").add(update);
        settingVersion++;
    }

    /**
     * Keeps a bill (a cart pack: the cart with its lines, discounts, fees, member, tables and
     * actions) as a device sends it, the cart and each record new to the shop getting a server id;
     * answers with the pack as kept.
     */
    public synchronized JsonObject saveCart(JsonObject pack) {
        JsonObject cart = pack.getAsJsonObject("cart");
        withServerId(cart);
        for (String list : new String[] {"cart_items", "cart_discounts", "cart_extra_fees"}) {
            if (pack.has(list) && pack.get(list).isJsonArray()) {
                pack.getAsJsonArray(list).forEach(entry -> withServerId(entry.getAsJsonObject()));
            }
        }
        if (pack.has("cart_member") && pack.get("cart_member").isJsonObject()) {
            withServerId(pack.getAsJsonObject("cart_member"));
        }
        String clientId = cart.get("client_id").getAsString();
        carts.put(clientId, pack.deepCopy());
        cartChangedAt.put(clientId, ++cartVersion);
        return pack;
    }

    /** The bill kept under a cart's client id, or null. */
    public synchronized JsonObject cart(String clientId) {
        JsonObject pack = carts.get(clientId);
        return pack == null ? null : pack.deepCopy();
    }

    /** Keeps an unpaid order as the device sent it, under its client id; the order, its bills and their methods get server ids. */
    private JsonObject saveUnpaidOrder(JsonObject pack) {
        withServerId(pack.getAsJsonObject("order"));
        if (pack.has("payments") && pack.get("payments").isJsonArray()) {
            for (JsonElement bill : pack.getAsJsonArray("payments")) {
                withServerId(bill.getAsJsonObject());
                if (bill.getAsJsonObject().has("order_payment_methods") && bill.getAsJsonObject().get("order_payment_methods").isJsonArray()) {
                    bill.getAsJsonObject().getAsJsonArray("order_payment_methods").forEach(method -> withServerId(method.getAsJsonObject()));
                }
            }
        }
        unpaidOrders.put(pack.getAsJsonObject("order").get("client_id").getAsString(), pack.deepCopy());
        return pack;
    }

    /**
     * Keeps a cash drawer session with its activities (a drawer pack) as a device sends it, the
     * session and each activity new to the shop getting a server id; the activities kept before
     * stay beside those sent. Answers with the pack as kept.
     */
    private JsonObject saveDrawer(JsonObject pack) {
        JsonObject session = pack.getAsJsonObject("session");
        withServerId(session);
        String clientId = session.get("client_id").getAsString();
        Map<String, JsonElement> activities = new LinkedHashMap<>();
        for (JsonObject from : drawers.containsKey(clientId) ? new JsonObject[] {drawers.get(clientId), pack} : new JsonObject[] {pack}) {
            for (JsonElement activity : from.has("activities") && from.get("activities").isJsonArray() ? from.getAsJsonArray("activities") : new JsonArray()) {
                withServerId(activity.getAsJsonObject());
                activities.put(activity.getAsJsonObject().get("client_id").getAsString(), activity);
            }
        }
        JsonArray kept = new JsonArray();
        activities.values().forEach(kept::add);
        pack.add("activities", kept);
        drawers.put(clientId, pack.deepCopy());
        drawerChangedAt.put(clientId, ++drawerVersion);
        return pack;
    }

    /** The drawer packs changed after a drawer version, the version now, and the shop's drawer state (opened while a kept session is). */
    private JsonObject drawersChangedAfter(long version) {
        JsonArray packs = new JsonArray();
        int state = 0;
        for (Map.Entry<String, JsonObject> drawer : drawers.entrySet()) {
            if (drawerChangedAt.get(drawer.getKey()) > version) {
                packs.add(drawer.getValue().deepCopy());
            }
            state = drawer.getValue().getAsJsonObject("session").get("cash_drawer_state").getAsInt() == 1 ? 1 : state;
        }
        JsonObject reply = ok();
        reply.add("drawer_packs", packs);
        reply.addProperty("session_version", drawerVersion);
        reply.addProperty("session_state", state);
        reply.addProperty("has_more", false);
        return reply;
    }

    /** The drawer pack (the session and its activities) kept under a session's client id, or null. */
    public synchronized JsonObject drawer(String clientId) {
        JsonObject pack = drawers.get(clientId);
        return pack == null ? null : pack.deepCopy();
    }

    /** The payment method of a kept unpaid order with the given client id, or null. */
    private JsonObject unpaidPaymentMethod(String clientId) {
        for (JsonObject pack : unpaidOrders.values()) {
            for (JsonElement bill : pack.has("payments") && pack.get("payments").isJsonArray() ? pack.getAsJsonArray("payments") : new JsonArray()) {
                JsonElement methods = bill.getAsJsonObject().get("order_payment_methods");
                for (JsonElement method : methods != null && methods.isJsonArray() ? methods.getAsJsonArray() : new JsonArray()) {
                    if (clientId.equals(string(method.getAsJsonObject(), "client_id"))) {
                        return method.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private void withServerId(JsonObject entry) {
        if (!entry.has("server_id") || entry.get("server_id").getAsLong() == 0) {
            entry.addProperty("server_id", nextId++);
        }
    }

    /** The carts (each pack's cart) changed after a cart version, or those of one order. */
    private JsonObject cartsChangedAfter(long version, JsonElement orderId) {
        JsonArray list = new JsonArray();
        carts.forEach((clientId, pack) -> {
            JsonObject cart = pack.getAsJsonObject("cart");
            boolean ofOrder = orderId == null || orderId.isJsonNull()
                    || cart.has("order_id") && cart.get("order_id").getAsLong() == orderId.getAsLong();
            if (cartChangedAt.get(clientId) > version && ofOrder) {
                list.add(cart.deepCopy());
            }
        });
        JsonObject reply = ok();
        reply.add("carts", list);
        reply.addProperty("sync_mark", cartVersion);
        reply.addProperty("has_more", false);
        return reply;
    }

    /** The push token upload last kept for this staff member's server id, or null. */
    public synchronized JsonObject pushTokenOf(long uid) {
        return pushTokens.get(uid);
    }

    /** Whether a token with this id is still held (logout removes it). */
    public synchronized boolean hasToken(long tokenId) {
        return tokens.containsKey(tokenId);
    }

    // ---- shop data ----

    /** The ingredient details changed after the version the app holds, each with its ingredient's stock as held here. */
    private JsonObject ingredientsWithStocks(JsonObject body) {
        JsonObject reply = kinds.get("ingredient").since(body.has("ingredient_version") ? body.get("ingredient_version").getAsLong() : 0);
        JsonArray details = new JsonArray();
        for (JsonElement held : reply.getAsJsonArray("ingredients")) {
            JsonObject detail = held.getAsJsonObject().deepCopy();
            String ingredientCid = Kind.clientId(detail);
            kinds.get("ingredient_stock").entries.values().stream()
                    .filter(stock -> ingredientCid.equals(string(stock, "ingredient_cid")))
                    .findFirst().ifPresent(stock -> detail.add("stock", stock));
            details.add(detail);
        }
        reply.add("ingredients", details);
        return reply;
    }

    private JsonObject dataVersions() {
        JsonArray versions = new JsonArray();
        JsonObject setting = new JsonObject();
        setting.addProperty("ver_type", 8);
        setting.addProperty("ver_num", settingVersion);
        versions.add(setting);
        kinds.values().forEach(kind -> {
            if (kind.verType > 0) {
                JsonObject version = new JsonObject();
                version.addProperty("ver_type", kind.verType);
                version.addProperty("ver_num", kind.version);
                versions.add(version);
            }
        });
        JsonObject reply = ok();
        reply.add("versions", versions);
        return reply;
    }

    /** The print logs of the given objects (object_cids) of one object_type changed after the given version. */
    private JsonObject printLogs(JsonObject body) {
        JsonObject reply = kinds.get("printing_log").since(body.has("printing_log_version") ? body.get("printing_log_version").getAsLong() : 0);
        JsonArray asked = body.has("object_cids") ? body.getAsJsonArray("object_cids") : new JsonArray();
        JsonArray logs = new JsonArray();
        for (JsonElement log : reply.getAsJsonArray("printing_logs")) {
            JsonObject entry = log.getAsJsonObject();
            if (asked.contains(entry.get("object_cid")) && entry.get("object_type").getAsInt() == body.get("object_type").getAsInt()) {
                logs.add(entry);
            }
        }
        reply.add("printing_logs", logs);
        return reply;
    }

    /** Members changed after the given version, a page at a time. */
    private JsonObject members(JsonObject body) {
        Kind members = kinds.get("member");
        JsonObject all = members.since(body.has("version") ? body.get("version").getAsLong() : 0);
        JsonArray list = all.getAsJsonArray(members.listField);
        int pageSize = 50;
        JsonArray page = new JsonArray();
        long pageVersion = members.version;
        for (int i = 0; i < Math.min(pageSize, list.size()); i++) {
            page.add(list.get(i));
        }
        if (list.size() > pageSize) {
            pageVersion = members.changedAt.get(Kind.clientId(list.get(pageSize - 1).getAsJsonObject()));
        }
        all.add(members.listField, page);
        all.addProperty("version", pageVersion);
        all.addProperty("has_more", list.size() > pageSize);
        return all;
    }

    /** The shop's subscription, free trial and rented device, as held; a run or test may change them. */
    private JsonObject shopInfo() {
        JsonObject reply = ok();
        seed.getAsJsonObject("shop_info").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    public synchronized JsonObject shopInfoHeld() {
        return seed.getAsJsonObject("shop_info");
    }

    /** The app's config parts (shop and product categories, address lists...) as held; a run or test may change them. */
    public synchronized JsonObject configHeld() {
        return seed.getAsJsonObject("config");
    }

    /** The shop's customer display: whether it has one, and its standby and bill ads; a run or test may change them. */
    public synchronized JsonObject dualScreenHeld() {
        return seed.getAsJsonObject("dual_screen");
    }

    private JsonObject settingReply() {
        JsonObject reply = ok();
        reply.add("setting", settings);
        reply.addProperty("version", settingVersion);
        return reply;
    }

    private JsonObject hostInfo() {
        JsonObject reply = ok();
        reply.add("host_info", settings.get("shop_host_info"));
        return reply;
    }

    /** The shop's host device (its address, or none), as held; a run or test may change it. */
    public synchronized JsonObject hostInfoHeld() {
        return settings.getAsJsonObject("shop_host_info");
    }

    /**
     * Keeps the shop's host device (its address, or none), as the host setup and the switch to no host send it;
     * it is one of the shop's settings, so their version moves on and the shop's devices fetch it.
     */
    private JsonObject updateHostInfo(JsonObject body) {
        settings.add("shop_host_info", body.get("host_info"));
        settingVersion++;
        return ok();
    }

    /** The permission codes of the signed-in staff's role. */
    private JsonObject permissions(Session session) {
        JsonObject reply = ok();
        reply.add("permissions", seed.getAsJsonObject("permissions").get(session.user.get("staff_role").getAsString()));
        return reply;
    }

    private JsonObject enumConfig(JsonObject body) {
        JsonObject enums = seed.getAsJsonObject("enum_config");
        JsonObject reply = ok();
        if (!body.has("enum_config_version") || body.get("enum_config_version").getAsLong() < enums.get("enum_config_version").getAsLong()) {
            reply.add("enums", enums.get("enums"));
        }
        reply.add("enum_config_version", enums.get("enum_config_version"));
        return reply;
    }

    /**
     * The app's config: each part that the request asks for (a true flag), each versioned part that
     * is newer than the version the app sends, and the release info for the app's version. The URIs
     * point at this server.
     */
    private JsonObject config(JsonObject body) {
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> part : seed.getAsJsonObject("config").entrySet()) {
            String name = part.getKey();
            JsonElement value = part.getValue();
            boolean asked = body.has(name) && body.get(name).isJsonPrimitive() && body.get(name).getAsBoolean();
            boolean newer = value.isJsonObject() && value.getAsJsonObject().has("version")
                    && value.getAsJsonObject().get("version").getAsLong() > (body.has(name + "_version") ? body.get(name + "_version").getAsLong() : 0);
            if (asked || newer) {
                reply.add(name, value.isJsonPrimitive() && value.getAsString().startsWith("/") ? new JsonPrimitive(baseUrl + value.getAsString().substring(1)) : value);
            }
        }
        if (body.has("client_release") && body.get("client_release").isJsonObject()) {
            reply.add("client_release", versionCheck(body.getAsJsonObject("client_release").get("client_version").getAsInt()));
        }
        return reply;
    }

    /**
     * Support status of an app version: 3 below the lowest supported version, 2 there while a last
     * support day is set (the app counts down to it), 1 when newer releases exist, else 0.
     */
    private JsonObject versionCheck(int versionCode) {
        JsonObject release = seed.getAsJsonObject("client_release");
        long lastSupportDay = release.get("last_support_day").getAsLong();
        JsonArray newer = new JsonArray();
        for (JsonElement r : release.getAsJsonArray("releases")) {
            if (r.getAsJsonObject().get("version_number").getAsInt() > versionCode) {
                newer.add(r);
            }
        }
        int status = versionCode < release.get("min_supported_version").getAsInt() ? (lastSupportDay > 0 ? 2 : 3) : (newer.size() > 0 ? 1 : 0);
        JsonObject reply = ok();
        reply.addProperty("support_status", status);
        reply.addProperty("last_support_day", lastSupportDay);
        reply.add("newer_releases", newer);
        return reply;
    }

    // ---- helpers ----

    /** A seeded staff member with its plain password replaced by the hashes that the app reads. */
    private JsonObject withPasswordHashes(JsonObject staff) {
        String md5 = hex(digest("MD5", staff.remove("password").getAsString()));
        String salt = randomHex(8);
        staff.addProperty("pwd_md5", md5);
        staff.addProperty("salt", salt);
        staff.addProperty("final_pwd_hash", hex(sha256(md5 + salt)));
        return staff;
    }

    private JsonObject staffNamed(String userName) {
        for (JsonObject staff : kinds.get("staff").entries.values()) {
            if (string(staff, "user_name").equalsIgnoreCase(userName)) {
                return staff;
            }
        }
        return null;
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        return reply;
    }

    static JsonObject error(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("reason", text);
        reply.addProperty("display_text", text);
        return reply;
    }

    /** Whether a column filter's list holds the value; a list not given holds every value. */
    private static boolean inList(JsonObject columns, String list, JsonElement value) {
        return !columns.has(list) || columns.get(list).isJsonNull() || columns.getAsJsonArray(list).contains(value);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    private static byte[] sha256(String text) {
        return digest("SHA-256", text);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
