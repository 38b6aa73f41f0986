package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.CryptoUtil;
import cloud.CloudServer;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import printers.GetPrintersResponseModel;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrinterRepositoryTest {

    @Test
    public void printerSavedThroughTheRepositoryReachesTheCloudAndReadsBack() throws Exception {
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            OkHttpClient client = signedInClient(cloud.url(), "owner", "lotus123");
            PrinterRepository repository = new PrinterRepository(new Retrofit.Builder().baseUrl(cloud.url()).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(PrinterService.class));
            long version = repository.getPrinters(0).toBlocking().single().version;

            Printer kitchen = new Printer();
            kitchen.clientId = "printer-test-kitchen";
            kitchen.name = "Bar";
            kitchen.ip = "127.0.0.1";
            kitchen.port = 9100;
            kitchen.printerPurpose = 2;
            List<Printer> kept = repository.updatePrinters(Collections.singletonList(kitchen)).toBlocking().single();
            assertTrue(kept.get(0).serverId > 0);

            GetPrintersResponseModel changed = repository.getPrinters(version).toBlocking().single();
            assertEquals(1, changed.printers.size());
            assertEquals("Bar", changed.printers.get(0).name);
            assertEquals(9100, changed.printers.get(0).port);
            assertEquals(2, changed.printers.get(0).printerPurpose);
        }
    }

    /** Signs in on the cloud stand-in the way the app hashes the password, keeping the session cookie. */
    private static OkHttpClient signedInClient(String url, String user, String password) throws Exception {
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
        JsonObject prepare = post(client, url + "api/auth/login/prepare/", "{\"shop_mobile_no\":\"" + shopMobile() + "\",\"account\":\"" + user + "\"}");
        String dataKey = CryptoUtil.encode(java.util.Arrays.copyOf(CryptoUtil.digest(
                CryptoUtil.hashPassword(password, prepare.get("salt").getAsString()) + prepare.get("verify_code").getAsString()), 16));
        JsonObject login = post(client, url + "api/auth/login/", "{\"password_hash\":\"" + CryptoUtil.encode(CryptoUtil.encodePassword(password).getBytes())
                + "\",\"data_key\":\"" + dataKey + "\"}");
        assertEquals(0, login.get("error_code").getAsInt());
        return client;
    }

    private static String shopMobile() throws Exception {
        return JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(CloudServer.DEFAULT_SEED)), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("shop").get("owner_mobile_number").getAsString();
    }

    private static JsonObject post(OkHttpClient client, String url, String json) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
