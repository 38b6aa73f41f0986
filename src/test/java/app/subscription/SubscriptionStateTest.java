/*
 * Signs a user in against a local cloud server started from its default seed, then uses the app's
 * Retrofit client to build a subscription manager over the cache, event bus and subscription
 * service. A load stores the subscription, free trial and rental as JSON under keys ending with
 * shop id 1001. Passing the session's own subscription back must post no DiscountValue. An expiry
 * changed on the server must overwrite the stored one at the next load. The server is closed by
 * try-with-resources.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.MobileVerifyResponseModel;
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.solvivo.SubscriptionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.login.LoginPrepareRepository;
import app.order2.UserSession;
import app.result.DiscountValue;
import app.solvivo.login.LoginVerifier;
import cache.GCacheImpl;
import cloud.CloudServer;
import retrofit2.Retrofit;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {

    /** Signs the seed's owner in on the stand-in through the app's own client, as the sign-in screen does. */
    public static Retrofit signIn(CloudServer cloud) {
        // The splash stores the device serial first; the sign-in request carries it.
        app.core.DeviceInfo.initSerial();
        // The server URL is set before the component's Retrofit client is taken, so its requests
        // reach the local server.
        NetworkUtil.setServerUrl(cloud.url());
        Retrofit retrofit = OchaMobileApp.getApp().getApplicationComponent().retrofit();
        LoginService service = retrofit.create(LoginService.class);
        // Sign-in takes two calls: the prepare request returns a salt and a verify code, and the
        // password login needs both.
        MobileVerifyResponseModel verify = new LoginPrepareRepository(service).preparePasswordLogin("0901234567", "owner").toBlocking().single();
        GetLoginTokenResponseModel signedIn = new app.login.LoginRepository(service).loginWithPassword("lotus123", verify.salt, verify.verifyCode).toBlocking().single();
        // Saving the login lets the later UserSession.getLoginResponse() call return this
        // response.
        UserSession.saveLogin(signedIn);
        return retrofit;
    }

    @Test
    public void theShopsSubscriptionTrialAndRentalAreKeptPerShopAndOnlyAChangeReplacesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Retrofit retrofit = signIn(cloud);
            GCacheImpl cache = new GCacheImpl(app);
            RxEventBus bus = new RxEventBus();
            List<Object> events = new ArrayList<>();
            // Collects every DiscountValue posted on the bus, so the test can check that an
            // unchanged subscription posts none.
            bus.subscribe(DiscountValue.class, new TestSubscriber<DiscountValue>() {
                @Override
                public void onNext(DiscountValue value) {
                    events.add(value);
                }
            });
            SubscriptionManager subscriptions = new SubscriptionManager(cache, new Gson(), bus,
                    new LoginVerifier(retrofit.create(SubscriptionService.class)));

            subscriptions.loadSubscriptionAndRental().toBlocking().single();
            // The cache holds JSON bytes, which are parsed to read the stored expiry.
            JsonObject kept = JsonParser.parseString(new String(cache.get("KEY_SHOP_SUBSCRIPTION_1001"))).getAsJsonObject();
            assertEquals(1893456000L, kept.get("expiry").getAsLong());
            assertEquals(1767225600L, JsonParser.parseString(new String(cache.get("KEY_SHOP_FREE_TRIAL_1001"))).getAsJsonObject().get("expiry").getAsLong());
            assertEquals(1, JsonParser.parseString(new String(cache.get("KEY_SHOP_RENTAL_1001"))).getAsJsonObject().get("status").getAsInt());

            // The same subscription again is no change: nothing is posted.
            subscriptions.updateSubscription(UserSession.getLoginResponse().subscription);
            assertTrue(events.isEmpty());

            // An expiry moved on the server replaces the kept one at the next load.
            cloud.shop().shopInfoHeld().getAsJsonObject("subscription").addProperty("expiry", 1900000000L);
            subscriptions.loadSubscriptionAndRental().toBlocking().single();
            assertEquals(1900000000L, JsonParser.parseString(new String(cache.get("KEY_SHOP_SUBSCRIPTION_1001"))).getAsJsonObject().get("expiry").getAsLong());
        }
    }
}
