/*
 * Receives the events of one push WebSocket opened by PushClient.connect. On open it sends a
 * PushAuthRequest unless the token is offline. Text messages carrying only an error code trigger a
 * full reconnect; all other messages are saved and dispatched on the computation scheduler. A
 * failure marks the network as down and schedules a reconnect with a growing delay, and each
 * reconnect reuses the login response this listener holds.
 */
package com.ixtefen.android.ocha.framework.service.push;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import app.auth.DeviceData;
import app.batch.ServerUrls;
import app.core.DeviceInfo;
import app.core.NetworkUtil;
import common.EventLog;
import app.order2.StringUtils;
import app.printer2.SunmiUtil;
import app.scheduler.SchedulerProvider;

import logging.AppLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;

class PushClientListener extends WebSocketListener {

    final PushClient pushClient;
    final boolean offlineToken;
    final LoginToken loginToken;
    final GetLoginTokenResponseModel loginResponse;

    /**
     * Cancels the ping and any pending reconnect first, so at most one reconnect timer is pending.
     * The delay in seconds depends on the attempt count before the call: 0 and 1 give 5, 2 to 6
     * give 10 to 30 in steps of 5, and above 6 the count drops back to 1 with a delay of 5. The
     * cycle therefore runs 5, 5, 10, 15, 20, 25, 30, 5, 5, 10 and so on.
     */
    private void scheduleReconnect() {
        if (pushClient.pingSubscription != null) {
            pushClient.pingSubscription.unsubscribe();
            pushClient.pingSubscription = null;
        }

        if (pushClient.reconnectSubscription != null) {
            pushClient.reconnectSubscription.unsubscribe();
            pushClient.reconnectSubscription = null;
        }

        int delay = 5;
        if (pushClient.reconnectAttempts == 0) {
            pushClient.reconnectAttempts++;
        } else if (pushClient.reconnectAttempts > 6) {
            pushClient.reconnectAttempts = 1;
        } else {
            delay = pushClient.reconnectAttempts * 5;
            pushClient.reconnectAttempts++;
        }
        // delay runs on RxJava's computation scheduler, and its action calls connect, which
        // disconnects first.
        pushClient.reconnectSubscription = Observable.just(1).delay(delay, TimeUnit.SECONDS)
                .subscribe(new ReconnectAction(this));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        EventLog.debug("[event][WebSocket]Closed:" + reason);

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        EventLog.debug("[event][WebSocket]Closing: " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        EventLog.debug("[event][WebSocket]Failed");
        if (t != null) {
            AppLogger.error(t);
        }
        if (response != null) {
            EventLog.debug("[event][WebSocket]Failed Response:" + response.message());
        }
        // Does not call disconnect; when the timer fires, connect closes this socket and its
        // client.
        NetworkUtil.setNetworkConnected(false);
        scheduleReconnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        EventLog.debug("[event][WebSocket] receive message:   %s", text);
        NetworkUtil.setNetworkConnected(true);
        // Empty text is ignored apart from marking the network as connected.
        if (!StringUtils.isEmpty(text)) {

            PushMessage message = pushClient.gson.fromJson(text, PushMessage.class);

            // If either request or reply is present, the message is handled normally even when it
            // carries a nonzero error code.
            if (message.errorCode != 0
                    && StringUtils.isEmpty(message.request)
                    && StringUtils.isEmpty(message.reply)) {
                // error without payload: reconnect websocket
                pushClient.disconnect();
                // disconnect also stops the dispatcher here; only the connect run by the reconnect
                // timer restarts it.
                scheduleReconnect();
                NetworkUtil.setNetworkConnected(true);
            } else {
                // Saving and dispatching run off the socket's reader thread; errors are logged and
                // the Boolean result is discarded.
                Observable.fromCallable(new HandleMessageCallable(this, message)).subscribeOn(SchedulerProvider.computation())
                        .doOnError(new ErrorLogAction(this))
                        .subscribe(new EmptyBooleanAction(this));
            }
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        EventLog.debug("[event][WebSocket] Open socket successfully... ");
        // once opened, send my details
        if (offlineToken) {
            NetworkUtil.setNetworkConnected(true);
            return;
        }
        PushAuthRequest authRequest = new PushAuthRequest();
        authRequest.account = String.valueOf(loginToken.uid);
        authRequest.token = loginToken.loginToken;
        authRequest.tokenId = loginToken.tokenId;
        authRequest.branchShopId = loginResponse.shopId;
        authRequest.deviceData = new DeviceData();
        authRequest.deviceData.key = DeviceInfo.getDeviceKey();
        authRequest.deviceData.name = DeviceInfo.getDeviceModel();
        authRequest.deviceData.serialNumber = SunmiUtil.getSerialNumber();
        authRequest.clientType = ServerUrls.clientType;
        authRequest.clientVersion = ServerUrls.clientVersion;
        authRequest.appType = DeviceInfo.getAppId();

        String data = pushClient.gson.toJson(authRequest);
        EventLog.debug("[event][WebSocket] successful Connect and send out data");
        // Sent through the client's current webSocket field, not the socket passed to this
        // callback.
        pushClient.webSocket.send(data);
        NetworkUtil.setNetworkConnected(true);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not decoded; they only count as a sign that the connection is alive.
        super.onMessage(webSocket, bytes);
        NetworkUtil.setNetworkConnected(true);
    }

    PushClientListener(PushClient pushClient, boolean offlineToken, LoginToken loginToken,
            GetLoginTokenResponseModel loginResponse) {
        this.pushClient = pushClient;
        this.offlineToken = offlineToken;
        this.loginToken = loginToken;
        this.loginResponse = loginResponse;
    }
}
