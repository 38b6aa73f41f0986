/*
 * Drives SettingDataStoreImpl against a CloudServer loaded with the default seed. A Retrofit
 * client signed in as the shop owner backs a PrinterRegistry. A sync stores the shop's settings
 * and writes setting version 1 to a CriticalDbManager database, and a second store over the same
 * database reads the receipt footer and shop name back. The helpers build each store with proxy
 * repositories whose streams end at once, and sign in with an OkHttp client whose cookie jar
 * carries the session into the Retrofit calls.
 */
package app.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.converter.CriticalDbManager;
import app.converter.DataStore;
import app.core.CryptoUtil;
import app.core.NetworkUtil;
import app.core2.LongSettings;
import app.eventbus.RxEventBus;
import app.net.config.ShopSettings;
import app.order.OrderRepository;
import app.order2.CartSyncType;
import app.rensafen.ZendeVoPrefs;
import app.repository.CartStore;
import cache.GCacheImpl;
import cloud.CloudServer;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import setting.PrinterRegistry;

@RunWith(RobolectricTestRunner.class)
public class SettingDataStoreImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSyncKeepsTheServersSettingsAndVersionAndTheNextStoreReadsThemBackAtThatVersion() throws Exception {
        NetworkUtil.init(app);
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            PrinterRegistry remote = new PrinterRegistry(new Retrofit.Builder().baseUrl(cloud.url()).client(signedInClient(cloud.url()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(SettingService.class));
            // Both store instances share this "setting_sync" database, which is what lets the
            // second one read what the first synced.
            DataStore db = new CriticalDbManager(app, "setting_sync");

            // toBlocking().single() fails the test unless observeSyncState emits exactly one
            // value; that value must be true.
            assertTrue(store(db, remote).observeSyncState().toBlocking().single());
            // After the first sync from the default seed, the version stored under
            // KEY_SETTING_VERSION is 1.
            assertEquals(1, LongSettings.INSTANCE.loadLong(db, CartSyncType.KEY_SETTING_VERSION));

            // A new store over the same database returns the synced settings from loadActiveCart.
            ShopSettings kept = store(db, remote).loadActiveCart().toBlocking().single();
            assertEquals("Thank you!", kept.receiptSetting.footer);
            assertEquals("Lotus Cafe", kept.shopProfile.name);
        }
    }

    /**
     * Builds a fresh store each call, with its own preferences, GCache and event bus; only the
     * database and the remote registry are shared between calls.
     */
    private SettingDataStoreImpl store(DataStore db, PrinterRegistry remote) {
        return new SettingDataStoreImpl(ZendeVoPrefs.Companion.create(app), new GCacheImpl(app), new Gson(), db, new RxEventBus(),
                remote, idle(OrderRepository.class), idle(CartStore.class));
    }

    /** A repository whose streams end at once and whose other calls do nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T idle(Class<T> type) {
        // Every method whose return type is Observable gets an empty Observable, which completes
        // with no items; every other method returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == Observable.class ? Observable.empty() : null);
    }

    /** Signs the owner in on the cloud stand-in the way the app hashes the password, keeping the session cookie. */
    private static OkHttpClient signedInClient(String url) throws Exception {
        List<Cookie> jar = new ArrayList<>();
        // The jar is one list for every host: all cookies saved from any response are sent on
        // every later request, which keeps the login session for the Retrofit client built on this
        // OkHttpClient.
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
                jar.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                return jar;
            }
        }).build();
        // The mobile number comes from the seed file's shop.owner_mobile_number, so the login
        // targets the seeded shop.
        String mobile = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(CloudServer.DEFAULT_SEED)), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("shop").get("owner_mobile_number").getAsString();
        // First step: the prepare reply supplies the salt and verify_code used to derive the data
        // key.
        JsonObject prepare = post(client, url + "api/auth/login/prepare/", "{\"shop_mobile_no\":\"" + mobile + "\",\"account\":\"owner\"}");
        // data_key is CryptoUtil.encode of the first 16 bytes of digest(hashPassword(password,
        // salt) + verify_code).
        String dataKey = CryptoUtil.encode(java.util.Arrays.copyOf(CryptoUtil.digest(
                CryptoUtil.hashPassword("lotus123", prepare.get("salt").getAsString()) + prepare.get("verify_code").getAsString()), 16));
        // Second step: sends the encoded password hash and data key. The reply body is not used;
        // only the cookies it sets matter.
        post(client, url + "api/auth/login/", "{\"password_hash\":\"" + CryptoUtil.encode(CryptoUtil.encodePassword("lotus123").getBytes())
                + "\",\"data_key\":\"" + dataKey + "\"}");
        return client;
    }

    private static JsonObject post(OkHttpClient client, String url, String json) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // try-with-resources closes the response after its body has been read into a string; a
        // body that is not a JSON object makes this throw.
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
