package com.ixtefen.android.ocha.framework.service.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.converter.DatabaseModule;
import app.order2.UserSession;
import app.subscription.SubscriptionStateTest;
import cloud.CloudServer;
import converter.AppModule;
import di.DaggerAppComponent2;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void thePushSocketAuthenticatesHandsOnMessagesAndReconnectsAfterItsBackOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        PushClient push = new PushClient();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            SubscriptionStateTest.signIn(cloud);
            GetLoginTokenResponseModel login = UserSession.getLoginResponse();
            // As the sign-in's end (OchaMobileApp.onLoginSuccess) fills and connects the client.
            DaggerAppComponent2.builder().appComponent(OchaMobileApp.getApp().getApplicationComponent())
                    .databaseModule(new DatabaseModule(app, "1001", login.getChainKey()))
                    .appModule(new AppModule("1001", 0)).build().inject(push);
            List<PushMessage> handed = new CopyOnWriteArrayList<>();
            OchaMobileApp.getApp().getApplicationComponent().eventBus().subscribe(PushMessage.class, new TestSubscriber<PushMessage>() {
                @Override
                public void onNext(PushMessage message) {
                    handed.add(message);
                }
            });
            push.connect(login);
            waitFor(clock, () -> cloud.pushClients() == 1);

            cloud.push("{\"cmd\":7,\"request\":\"{\\\"order\\\":1}\"}");
            waitFor(clock, () -> !handed.isEmpty());
            assertEquals(7, handed.get(0).cmd);

            // An error with no payload drops the socket; the client is back after its first 5 s back-off.
            cloud.push("{\"error_code\":103}");
            waitFor(clock, () -> cloud.pushClients() == 0 && push.reconnectSubscription != null);
            clock.advanceTimeBy(4, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertEquals(0, cloud.pushClients());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitFor(clock, () -> cloud.pushClients() == 1);
        } finally {
            push.disconnect();
            RxJavaHooks.reset();
        }
    }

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
