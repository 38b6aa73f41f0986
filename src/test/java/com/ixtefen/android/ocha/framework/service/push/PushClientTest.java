/*
 * Tests the push path end to end against a local CloudServer. The first test injects a PushClient
 * by hand, connects it and checks three things: a pushed command reaches the app's event bus as a
 * PushMessage; an error with no payload drops the socket; the client reconnects only after five
 * seconds on a TestScheduler that stands in for RxJava's computation scheduler. The second test
 * uses the signed-in app's own client: a pushed command 9 carrying an UPLOAD action makes the app
 * send today's log and the command's token to a LogServer. The hook and the open socket are undone
 * before each test ends, so later tests do not inherit them.
 */
package com.ixtefen.android.ocha.framework.service.push;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.converter.DatabaseModule;
import app.order2.UserSession;
import app.subscription.SubscriptionStateTest;
import cloud.CloudServer;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import converter.AppModule;
import di.DaggerAppComponent2;
import logserver.LogServer;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void thePushSocketAuthenticatesHandsOnMessagesAndReconnectsAfterItsBackOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Replacing the computation scheduler puts every back-off timer on this clock, so time
        // moves only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The client is created outside the try block so that the finally block can always
        // disconnect it.
        PushClient push = new PushClient();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            // Signing in fills the session that getLoginResponse reads next.
            SubscriptionStateTest.signIn(cloud);
            GetLoginTokenResponseModel login = UserSession.getLoginResponse();
            // As the sign-in's end (OchaMobileApp.onLoginSuccess) fills and connects the client.
            DaggerAppComponent2.builder().appComponent(OchaMobileApp.getApp().getApplicationComponent())
                    .databaseModule(new DatabaseModule(app, "1001", login.getChainKey()))
                    .appModule(new AppModule("1001", 0)).build().inject(push);
            // A thread-safe list is used, because the subscriber fills it while the polling loop
            // reads it.
            List<PushMessage> handed = new CopyOnWriteArrayList<>();
            OchaMobileApp.getApp().getApplicationComponent().eventBus().subscribe(PushMessage.class, new TestSubscriber<PushMessage>() {
                @Override
                public void onNext(PushMessage message) {
                    handed.add(message);
                }
            });
            push.connect(login);
            // The test waits until the server counts one connected push client.
            waitFor(clock, () -> cloud.pushClients() == 1);

            // The request field holds a JSON string nested inside the outer JSON.
            cloud.push("{\"cmd\":7,\"request\":\"{\\\"order\\\":1}\"}");
            waitFor(clock, () -> !handed.isEmpty());
            // The command number comes through as 7.
            assertEquals(7, handed.get(0).cmd);

            // An error with no payload drops the socket; the client is back after its first 5 s back-off.
            cloud.push("{\"error_code\":103}");
            // The test waits until the socket is closed and the client has scheduled its
            // reconnect.
            waitFor(clock, () -> cloud.pushClients() == 0 && push.reconnectSubscription != null);
            // At four seconds the back-off has not elapsed yet.
            clock.advanceTimeBy(4, TimeUnit.SECONDS);
            // A real-time pause gives any early reconnect time to appear before the count is
            // checked.
            Thread.sleep(300);
            assertEquals(0, cloud.pushClients());
            // The fifth second completes the back-off, and the client connects again.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitFor(clock, () -> cloud.pushClients() == 1);
            // Closed before the stand-in stops, so the socket does not fail and reconnect through later tests.
            push.disconnect();
            waitFor(clock, () -> cloud.pushClients() == 0);
        } finally {
            // Disconnecting again here covers a failure before the earlier disconnect.
            push.disconnect();
            // The reset gives later tests the real computation scheduler back.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void aLogUploadCommandPushedToTheSignedInAppSendsTheDaysLogToTheLogServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A command upload waits for Wi-Fi unless it is asked for at once.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi before the app signs in.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both the log server and the signed-in session are closed at the end of the block.
        try (LogServer logs = LogServer.start(); SignedIn signedIn = new SignedIn()) {
            // The upload reads the log server URL from these preferences.
            app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("url", logs.url()).commit();
            // The line is written before the command, so it has to be in the uploaded file.
            FileLogger.writeLog("line before the command");
            // The app's own push client, which its start stopped, connects at sign-in.
            SignedIn.await(() -> signedIn.cloud.pushClients() == 1);

            // The action JSON is nested as a string in the command's payload field.
            JsonObject action = new JsonObject();
            action.addProperty("type", "UPLOAD");
            action.addProperty("time", System.currentTimeMillis());
            JsonObject command = new JsonObject();
            command.addProperty("payload", action.toString());
            command.addProperty("token", "upload-token-7");
            // The command JSON is nested as a string in the request field, under command number 9.
            JsonObject message = new JsonObject();
            message.addProperty("cmd", 9);
            message.addProperty("request", command.toString());
            signedIn.cloud.push(message.toString());

            String today = "app_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
            // The test waits until today's log file has reached the log server.
            SignedIn.await(() -> logs.logFiles().containsKey(today));
            assertTrue(new String(logs.logFiles().get(today)).contains("line before the command"));
            // The command's token is uploaded as its own part.
            assertEquals("upload-token-7", new String(logs.logFiles().get("token")));
        }
    }

    /**
     * Polls for up to 250 × 20 ms, about five seconds of real time. Each round runs the test
     * clock's due actions without moving its time forward and then drains the main looper. The
     * closing assertion fails the test if the condition never became true.
     */
    private static void waitFor(TestScheduler clock, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The client's computation work runs on the test clock.
            clock.triggerActions();
            // The event bus hands events on on the main thread.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
