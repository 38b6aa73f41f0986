/*
 * Checks two push paths of the app against test servers opened in try-with-resources. A data push
 * with push_type 1 and a time window makes the messaging service upload the day's app_yyyyMMdd.log
 * file, so a line written just before it must appear in the server's copy. A refreshed FCM token
 * is sent to the cloud for the signed-in user, and the token is reset in finally so later tests
 * start without it. Both tests poll with short sleeps while idling the main looper, because the
 * work finishes off the main thread.
 */
package com.ixtefen.android.ocha.ochamobile.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import logserver.LogServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LogPushTest {

    @Test
    public void aPushAskingForTheLogsUploadsThatDaysLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LogServer server = LogServer.start()) {
            // commit stores the upload address synchronously, before the logger or the push
            // handler can read it.
            app.getSharedPreferences("log_server", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
            // WorkManager is brought up explicitly through AppInitializer before any push is
            // handled.
            androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer.class);
            FileLogger.Companion.init(app);
            FileLogger.writeLog("line before the push");

            long now = System.currentTimeMillis();
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(
                    Map.of("push_type", "1", "start_time", String.valueOf(now - 60_000), "end_time", String.valueOf(now))));

            String today = "app_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
            // Up to 100 polls of 20 ms, each also running the main looper's pending tasks.
            for (int i = 0; i < 100 && !server.logFiles().containsKey(today); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(new String(server.logFiles().get(today)).contains("line before the push"));
        }
    }

    @Test
    public void aRefreshedPushTokenIsUploadedToTheCloud() throws Exception {
        try (cloud.CloudServer server = cloud.CloudServer.start(cloud.CloudServer.DEFAULT_SEED)) {
            // Signs in against this server, so that UserSession holds a login whose uid the token
            // is filed under.
            app.subscription.SubscriptionStateTest.signIn(server);
            // The push service hands out a new token.
            com.google.firebase.iid.FirebaseInstanceId.getInstance().setToken("fcm-token-1");

            Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();

            long uid = app.order2.UserSession.getLoginResponse().uid;
            // Polls until the shop records a token for this uid, for about 2 s at most.
            for (int i = 0; i < 100 && server.shop().pushTokenOf(uid) == null; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.shop().pushTokenOf(uid).toString().contains("fcm-token-1"));
        } finally {
            // Clearing the token in finally keeps it out of later tests even if an assertion
            // fails.
            com.google.firebase.iid.FirebaseInstanceId.getInstance().setToken(null);
        }
    }
}
