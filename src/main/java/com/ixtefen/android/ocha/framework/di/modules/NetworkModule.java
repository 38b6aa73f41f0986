/*
 * Builds the HTTP stack. A persistent cookie jar also copies each response's cookies into the
 * WebView CookieManager. Gson writes BigDecimal as a plain string with six decimals, and
 * OkHttpClient adds logging, gzip, HamsterManager's interceptors and one that adds headers.
 * Retrofit sits on top of these. The parameters set the build order: the cookie jar feeds
 * createHttpClient, whose client and createGson's Gson feed createRetrofit, and the service and
 * repository methods then take that Retrofit or its services. The header interceptor also rewrites
 * each request URL through NetworkUtil.onServer and calibrates TimeSync once from a response
 * header.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.notification.NotificationService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import logging.AppLogger;
import app.order2.ExclusionStrategy;
import app.order2.UserSession;
import app.batch.ServerUrls;
import app.core.DeviceInfo;
import app.core.ImageUrlProvider;
import core.LanguageManager;
import app.core.NetworkUtil;
import app.core.TimeSync;
import app.event.EventBus;
import hamster.HamsterManager;
import app.core2.HostServerClient;
import notification.PushTokenRepository;
import presenter.HostConnection;

public class NetworkModule {

    /**
     * To create cookie jar that supports save persistent cookies
     * <p>
     * Also synchronize the cookies to cookie manager for webview usage
     */
    ClearableCookieJar createCookieJar(final Application application) {
        // SharedPrefsCookiePersistor keeps cookies in SharedPreferences across restarts, and
        // SetCookieCache holds them in memory.
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application.getApplicationContext())) {

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // The method is synchronized, so concurrent responses save and copy their cookies
                // one response at a time.
                super.saveFromResponse(url, cookies);

                // Below Lollipop (API 21), CookieSyncManager must exist before CookieManager is
                // used and is synced at the end; from API 21 on, flush() writes the cookies
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(application.getApplicationContext());
                }
                CookieManager cookieManager = CookieManager.getInstance();

                List<String> strList = new ArrayList<>();

                // Only the cookies of this response are copied. Every host below gets the same
                // cookies, set one at a time.
                for (Cookie cookie : cookies) {
                    strList.add(cookie.toString());
                }

                // A null or empty URL is skipped, so that host gets no cookies.
                final String primaryUrl = ImageUrlProvider.getPrimaryUrl();

                if (!TextUtils.isEmpty(primaryUrl)) {
                    for (String str : strList) {
                        cookieManager.setCookie(primaryUrl, str);
                    }
                }

                final String secondaryUrl = ImageUrlProvider.getSecondaryUrl();

                if (!TextUtils.isEmpty(secondaryUrl)) {
                    for (String str : strList) {
                        cookieManager.setCookie(secondaryUrl, str);
                    }
                }

                // This fixed host is always written, unlike the two hosts above.
                for (String str : strList) {
                    cookieManager.setCookie("https://www.shop-service.example/", str);
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        };
    }

    /**
     * To create gson which supports our customized type adapters and serialization exclusion strategy
     */
    Gson createGson() {

        // HALF_UP at scale 6 turns 1.2345675 into "1.234568" and 5 into "5.000000", and
        // toPlainString avoids exponent forms such as 1E+3. The exclusion strategy is applied only
        // when serializing, not when parsing responses.
        return new GsonBuilder()
                .registerTypeAdapter(BigDecimal.class, new JsonSerializer<BigDecimal>() {
                    @Override
                    public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
                        // Returns the plain String representation, rounded to 6 decimal places
                        return new JsonPrimitive(src.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }
                })
                .addSerializationExclusionStrategy(new ExclusionStrategy())
                .create();
    }

    /**
     * To create http client service with logging interceptor
     */
    OkHttpClient createHttpClient(ClearableCookieJar cookieJar) {

        // Failed connections are retried, and reads and writes may each wait up to 30 seconds; the
        // connect timeout stays at OkHttp's default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .retryOnConnectionFailure(true);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so this BASIC logger records
        // the request before gzip and the header interceptor change it.
        builder.addInterceptor(new OcHttpLoggingInterceptor(new FileLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC));
        builder.addInterceptor(new GzipRequestInterceptor());
        // addInterceptors returns the builder to continue with, and the header interceptor is
        // added to that returned builder.
        builder = HamsterManager.INSTANCE.addInterceptors(builder);
        builder
        .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                // addHeader appends, so a header of the same name already on the request is kept
                // next to these.
                Request.Builder b = request.newBuilder()
                        .addHeader("X-Ocha-Shop-ID", UserSession.getShopId() + "")
                        .addHeader("X-Ocha-Client-Type", "android_google_play")
                        .addHeader("X-Ocha-App-Type", String.valueOf(DeviceInfo.getAppId()))
                        .addHeader("X-Ocha-Client-Version", String.valueOf(NetworkUtil.getAppVersionCode()))
                        .addHeader("X-Ocha-Client-Language", LanguageManager.INSTANCE.getLanguage());
                // The server_url setting, when set, takes the place of the fixed address's host.
                b.url(NetworkUtil.onServer(request.url()));

                request = b.build();
                // proceed runs the rest of the chain; the calibration below reads the headers of
                // the response it returns.
                Response response = chain.proceed(request);
                TimeSync timeSync = TimeSync.INSTANCE;

                // Calibrates the local clock once from the server timestamp header
                if (!timeSync.isCalibrated()) {
                    String timestamp = response.header("x-ocha-timestamp");

                    // A missing or empty header leaves TimeSync uncalibrated, so the next response
                    // tries again; a non-numeric value is logged and retried the same way.
                    if (!TextUtils.isEmpty(timestamp)) {
                        try {
                            timeSync.calibrate(Long.parseLong(timestamp));
                        } catch (NumberFormatException e) {
                            AppLogger.logError("time calibration error", e);
                        }
                    }
                }

                return response;
            }
        });

        return builder.build();
    }

    /**
     * Provides the retrofit service based on OkHttpClient and gson.
     */
    Retrofit createRetrofit(OkHttpClient client, Gson gson) {
        // The base URL is read when this method runs, so a later change to it affects only
        // Retrofit instances built after that.
        String baseUrl = ServerUrls.BossUrls.webUrl;

        // Bodies are converted with the Gson above, and calls can return RxJava 1 Observables
        // through RxJavaCallAdapterFactory.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    PushTokenRepository provideNotificationHelper(NotificationService notificationService) {
        return new PushTokenRepository(notificationService);
    }

    NotificationService provideNotificationService(Retrofit retrofit) {
        // retrofit.create builds a proxy from the interface's annotations; each call returns a new
        // proxy.
        return retrofit.create(NotificationService.class);
    }

    LoginService provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    auth.LoginRepository provideLoginRepository(LoginService loginService) {
        // The app.login implementation is returned as the auth.LoginRepository type.
        return new app.login.LoginRepository(loginService);
    }

    HostConnection provideSyncRepository(EventBus eventDispatcher) {
        // The HostServerClient gets the EventBus and is returned as the HostConnection type.
        return new HostServerClient(eventDispatcher);
    }

}
