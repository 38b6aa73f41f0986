/*
 * Keeps one WebSocket open to the push endpoint while a login token is held. connect first tears
 * down the previous socket, client, timers and dispatcher, then restarts the dispatcher and builds
 * a fresh OkHttp client and socket; its PushClientListener handles authentication, messages and
 * reconnects, and a text PING timer is started last. disconnect cancels both timers, closes the
 * socket, and shuts down the client's executor and the dispatcher. PushClientInjector must set the
 * cookie jar, message store and dispatcher before connect runs.
 */
package com.ixtefen.android.ocha.framework.service.push;

import android.net.Uri;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.batch.ServerUrls;
import app.core.NetworkUtil;
import common.EventLog;
import app.scheduler.SchedulerProvider;

import logging.AppLogger;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class PushClient {
  ClearableCookieJar cookieJar;

  WebSocket webSocket;

  Subscription pingSubscription;
  Subscription reconnectSubscription;

  MessageDispatcher dispatcher;

  MessageStore messageStore;

  /**
   * Advanced by the listener's reconnect scheduling, which turns the count into the retry delay.
   */
  int reconnectAttempts = 0;

  /**
   * Only keeps the dispatcher from starting and messages from being dispatched until the next
   * connect; connecting and saving messages still happen.
   */
  boolean stopped;

  public void stop() {
    stopped = true;
  }

  /**
   * Shared by the client and the listener to encode the auth request and decode incoming messages.
   * BigDecimal values are written as strings rounded half-up to six places, e.g. 2.5 becomes
   * "2.500000" and 0.1234565 becomes "0.123457".
   */
  Gson gson = new GsonBuilder().registerTypeAdapter(BigDecimal.class,
    new JsonSerializer<BigDecimal>() {
      @Override
      public JsonElement serialize(BigDecimal src,
                                   Type typeOfSrc,
                                   JsonSerializationContext context) {
        BigDecimal r = src.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new JsonPrimitive(r.toPlainString());
      }
    }).create();

  public PushClient() {
  }

  public void connect(GetLoginTokenResponseModel loginResponse) {
    // With no token, or with token id 0 on a token that is not offline, nothing happens and any
    // existing connection stays as it is.
    if (loginResponse != null && loginResponse.token != null
      && (loginResponse.token.tokenId != 0 || loginResponse.token.isOfflineToken())) {

      // Closes the previous socket, client and timers first; this also shuts the dispatcher down,
      // which is restarted just below, ending any stop.
      disconnect();
      stopped = false;
      dispatcher.start();

      LoginToken loginToken = loginResponse.token;

      boolean offlineToken = loginToken.isOfflineToken();
      // /api/push/ on the server_url setting's server when set; else only the host of the web URL
      // is kept, with wss.
      HttpUrl server = NetworkUtil.getServerUrl();
      String url = server != null ? server.resolve("/api/push/").toString()
          : "wss://" + Uri.parse(ServerUrls.BossUrls.webUrl).getHost() + "/api/push/";
      EventLog.debug("[event][WebSocket] Connect to: " + url);

      Request request = new Request.Builder()
        .url(url)
        .build();
      // a new client is built on every connect
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        httpClient = new OkHttpClient.Builder()
          .cookieJar(cookieJar)
          .pingInterval(15, TimeUnit.SECONDS)
          .addNetworkInterceptor(new StethoInterceptor())
          .build();
      } else {
        httpClient = new OkHttpClient.Builder()
          .cookieJar(cookieJar)
          .addNetworkInterceptor(new StethoInterceptor())
          .build();
      }
      webSocket = httpClient.newWebSocket(request, new PushClientListener(this, offlineToken,
        loginToken, loginResponse));

      if (pingSubscription != null) {
        pingSubscription.unsubscribe();
        pingSubscription = null;
      }
      // The first PING goes out after 15 seconds, then every 16. The action reads the webSocket
      // field each time, so it writes to the current socket, and each send marks the network as
      // connected without waiting for a reply.
      pingSubscription = Observable.interval(15, 15 + 1, TimeUnit.SECONDS)
        .onBackpressureDrop()
        .subscribeOn(SchedulerProvider.computation())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            AppLogger.info("[event][WebSocket]Send PING");
            webSocket.send("PING");
            NetworkUtil.setNetworkConnected(true);
          }
        });
    }
  }

  public void disconnect() {
    if (pingSubscription != null) {
      pingSubscription.unsubscribe();
      pingSubscription = null;
    }

    if (reconnectSubscription != null) {
      reconnectSubscription.unsubscribe();
      reconnectSubscription = null;
    }

    if (webSocket != null) {
      // Code 1000 is a normal closure. The webSocket and httpClient fields keep their old objects
      // until the next connect replaces them.
      webSocket.close(1000, "");
    }
    if (httpClient != null) {
      // Shutting down the old client's call executor stops it from taking new work; connect never
      // reuses a client.
      httpClient.dispatcher().executorService().shutdown();
    }

    if (dispatcher != null) {
      dispatcher.shutdown();
    }
  }

  private OkHttpClient httpClient;

}
