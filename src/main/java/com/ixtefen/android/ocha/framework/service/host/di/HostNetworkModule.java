/*
 * Builds the host networking stack: a Gson that writes BigDecimal values as six-decimal strings,
 * an OkHttp client whose interceptors add client headers and rewrite the host, a Retrofit on top
 * of both, and a cookie jar that persists cookies and copies them into the WebView CookieManager.
 * DaggerHostComponent feeds the jar into the client, then the client and Gson into Retrofit.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.batch.ServerUrls;
import app.core.DeviceInfo;
import app.core.ImageUrlProvider;
import app.core.NetworkUtil;
import app.order2.ExclusionStrategy;
import hamster.HamsterManager;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ixtefen.android.ocha.framework.di.modules.GzipRequestInterceptor;
import com.ixtefen.android.ocha.framework.di.modules.OcHttpLoggingInterceptor;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class HostNetworkModule {

    /**
     * The exclusion strategy is registered for serialization only, so it shapes request bodies and
     * does not affect parsing.
     */
    Gson createGson() {
        return new GsonBuilder().registerTypeAdapter(BigDecimal.class, new JsonSerializer<BigDecimal>() {
            // Each BigDecimal is rounded half-up to exactly six decimals and written as a plain
            // JSON string, not a number and never in exponent form: 1.2345675 becomes "1.234568",
            // 12 becomes "12.000000" and 1E+3 becomes "1000.000000".
            @Override public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src.setScale(6, RoundingMode.HALF_UP).toPlainString());
            }
        }).addSerializationExclusionStrategy(new ExclusionStrategy()).create();
    }

    /**
     * Application interceptors run in the order added: the two above, then whatever HamsterManager
     * appends, then the header and host interceptor, so the earlier ones receive the request
     * before those headers and the new host exist.
     */
    OkHttpClient createOkHttpClient(ClearableCookieJar cookieJar) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .retryOnConnectionFailure(true)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new OcHttpLoggingInterceptor(new FileLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .addInterceptor(new GzipRequestInterceptor());

        final OkHttpClient.Builder builderWithHamster = HamsterManager.INSTANCE.addInterceptors(builder);

        // Stetho is a network interceptor, so it sees the request as sent, after every application
        // interceptor including this one's headers and host rewrite.
        builderWithHamster.addInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // addHeader appends instead of replacing, so a header of the same name set earlier
                // would be sent with two values. The app id and version code are read per request.
                Request.Builder b = request.newBuilder().addHeader("X-Ocha-Client-Type", "android_google_play").addHeader("X-Ocha-App-Type", String.valueOf(DeviceInfo.getAppId())).addHeader("X-Ocha-Client-Version", String.valueOf(NetworkUtil.getAppVersionCode()));
                // The server_url setting, when set, takes the place of the fixed address's host, as in the app's own client.
                Request newRequest = b.url(NetworkUtil.onServer(request.url())).build();

                return chain.proceed(newRequest);
            }
        }).addNetworkInterceptor(new StethoInterceptor());

        return builderWithHamster.build();
    }

    /**
     * The base URL is read when Retrofit is built; Retrofit throws an IllegalArgumentException if
     * its path does not end in a slash.
     */
    Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson) {
        final String baseUrl = ServerUrls.BossUrls.webUrl;
        // RxJavaCallAdapterFactory.create() runs each call on the subscribing thread, so callers
        // choose the scheduler.
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return retrofitBuilder.build();
    }

    ClearableCookieJar createCookieJar(Context context) {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)) {
            @SuppressWarnings("deprecation") @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                super.saveFromResponse(url, cookies);
                // Below Lollipop a CookieSyncManager must exist before CookieManager is used, and
                // it is synced at the end instead of flushed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(context);
                }
                CookieManager cookieManager = CookieManager.getInstance();
                List<String> cookieStringList = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    // Cookie.toString gives the Set-Cookie form, with attributes, that setCookie
                    // accepts.
                    cookieStringList.add(cookie.toString());
                }
                // With no domain, nothing is copied to the WebView, but the jar above still keeps
                // the cookies. Each cookie is set on its own, so an empty cookie list sets
                // nothing.
                String domain = ImageUrlProvider.getDomain();
                if (!TextUtils.isEmpty(domain)) {
                    for (String cookieString : cookieStringList) {
                        cookieManager.setCookie(domain, cookieString);
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        };
    }
}
