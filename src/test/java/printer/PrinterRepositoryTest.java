/*
 * Saves and uploads a kitchen printer against a local cloud server, then checks that the cloud and
 * the local store agree. The test signs in with signedInClient and builds a Retrofit printer
 * service on that client. It wraps the service in a repository that the printer data store uses.
 * Save and upload are done by two printer tasks sharing that store, each run inline.
 */
package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import java.util.ArrayList;
import java.util.List;

import app.core.CryptoUtil;
import app.printing.repository.PrinterDataStore;
import cache.GCacheImpl;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import labelprinter.PrinterCallback;
import labelprinter.PrinterRouter;
import cloud.CloudServer;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PrinterRepositoryTest {

    @Test
    public void kitchenPrinterSavedOnTheDeviceReachesTheCloudAndReadsBack() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            OkHttpClient client = signedInClient(cloud.url(), "owner", "lotus123");
            PrinterRepository repository = new PrinterRepository(new Retrofit.Builder().baseUrl(cloud.url()).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(PrinterService.class));
            PrinterDataStore printers = new PrinterDataStore(new GCacheImpl(RuntimeEnvironment.getApplication()), null, repository);
            // Runs each task on the calling thread, and the immediate scheduler does the same for
            // Rx. Save and upload therefore finish before run returns, and the reads below see
            // their effects.
            BackgroundExecutor now = Runnable::run;
            SchedulerProvider immediate = Schedulers::immediate;

            Printer kitchen = new Printer();
            kitchen.name = "Bar";
            kitchen.ip = "127.0.0.1";
            kitchen.port = 9100;
            kitchen.printerPurpose = 2;
            kitchen.setKitchenPrinterOption("2");
            // Saving comes first, putting the printer in the local store before the upload step
            // sends it to the cloud.
            PrinterRouter save = new PrinterRouter(printers, now, immediate);
            save.setPrinter(kitchen);
            save.run();
            PrinterCallback upload = new PrinterCallback(printers, now, immediate);
            upload.setPrinter(kitchen);
            upload.run();

            // Takes the last printer on page 0, expecting the newly uploaded printer to be listed
            // last.
            List<Printer> held = repository.getPrinters(0).toBlocking().single().printers;
            Printer onCloud = held.get(held.size() - 1);
            assertEquals("Bar", onCloud.name);
            assertEquals(kitchen.clientId, onCloud.clientId);
            assertTrue(onCloud.serverId > 0);

            Printer local = printers.getAll().toBlocking().single().stream()
                    .filter(printer -> printer.clientId.equals(kitchen.clientId)).findFirst().get();
            // The local record must carry the positive server id the cloud assigned, matched
            // through the shared client id.
            assertEquals(onCloud.serverId, local.serverId);
            assertEquals(9100, local.port);
            assertEquals("2", local.getKitchenPrinterOption());
            // A cleared pendingSync shows that the upload marked the local copy as synced.
            assertFalse(local.pendingSync);
        }
    }

    /** Signs in on the cloud stand-in the way the app hashes the password, keeping the session cookie. */
    public static OkHttpClient signedInClient(String url, String user, String password) throws Exception {
        // The cookie jar is this one list: every cookie from any response is kept, and all of them
        // are sent with every request whatever the url. This is how the login session carries over
        // to the repository calls.
        List<Cookie> jar = new ArrayList<>();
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
        // The prepare step takes the shop's mobile number from the seed file and the account, and
        // answers with a salt and a verify code.
        JsonObject prepare = post(client, url + "api/auth/login/prepare/", "{\"shop_mobile_no\":\"" + shopMobile() + "\",\"account\":\"" + user + "\"}");
        // The data key is the password hashed with the salt, with the verify code appended, then
        // digested, cut to its first 16 bytes and encoded.
        String dataKey = CryptoUtil.encode(java.util.Arrays.copyOf(CryptoUtil.digest(
                CryptoUtil.hashPassword(password, prepare.get("salt").getAsString()) + prepare.get("verify_code").getAsString()), 16));
        JsonObject login = post(client, url + "api/auth/login/", "{\"password_hash\":\"" + CryptoUtil.encode(CryptoUtil.encodePassword(password).getBytes())
                + "\",\"data_key\":\"" + dataKey + "\"}");
        // Error code 0 means the login succeeded. Otherwise the test stops here.
        assertEquals(0, login.get("error_code").getAsInt());
        return client;
    }

    private static String shopMobile() throws Exception {
        // Reads the owner mobile number from the shop object of the same seed file the server was
        // started with.
        return JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(CloudServer.DEFAULT_SEED)), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("shop").get("owner_mobile_number").getAsString();
    }

    private static JsonObject post(OkHttpClient client, String url, String json) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // Parses the body as a JSON object whatever the status code; the try block closes the
            // response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
