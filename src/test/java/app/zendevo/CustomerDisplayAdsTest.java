/*
 * Drives the customer display ads store against a local cloud server: a signed-in ZendeVoService
 * feeds ZendeVoDataStoreImpl, whose ad lists arrive on an RxEventBus. The test records every
 * posted list, runs the fetch task inline three times, and changes the cloud's bill ads between
 * the second and third run, so each post can be tied to one run.
 */
package app.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.eventbus.RxEventBus;
import app.rensafen.ZendeVoPrefs;
import app.subscription.SubscriptionStateTest;
import app.taltavan.GetZendeVoAdTask;
import cache.GCacheImpl;
import cloud.CloudServer;
import executor.BackgroundExecutor;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import zendevo.ZendeVoAd;
import zendevo.ad.ZendeVoAdListResult;

@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayAdsTest {

    @Test
    public void theDisplayCheckIsKeptAndTheAdsFetchPostsTheStandbyAdsFirstThenOnlyChangedBillAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            ZendeVoService service = SubscriptionStateTest.signIn(cloud).create(ZendeVoService.class);
            RxEventBus bus = new RxEventBus();
            List<List<? extends ZendeVoAd>> posted = new ArrayList<>();
            // Each posted result's list is kept in arrival order, so posted.get(n) is the nth
            // post.
            bus.subscribe(ZendeVoAdListResult.class, new TestSubscriber<ZendeVoAdListResult>() {
                @Override
                public void onNext(ZendeVoAdListResult result) {
                    posted.add(result.value);
                }
            });
            ZendeVoPrefs prefs = ZendeVoPrefs.Companion.create(app);
            ZendeVoDataStoreImpl ads = new ZendeVoDataStoreImpl(new ZendeVoRemoteDataSource(service), bus, new GCacheImpl(app), new Gson(), prefs);

            // The enabled check emits a single true, and afterwards the prefs report the equipment
            // flag as true.
            assertTrue(ads.observeEnabled().toBlocking().single());
            assertTrue(prefs.getZendeVoEquipment(false));

            // The inline executor and the immediate scheduler make execute() finish its posts
            // before it returns, so the sizes can be checked right after.
            BackgroundExecutor now = Runnable::run;
            GetZendeVoAdTask fetch = new GetZendeVoAdTask(ads, now, Schedulers::immediate);
            fetch.execute();
            // Standby ads on the first load, and the bill ads, which the cache did not hold.
            assertEquals(2, posted.size());
            assertEquals(List.of(new ZendeVoAd(1), new ZendeVoAd(2)), posted.get(0));
            assertEquals(List.of(new ZendeVoAd(5)), posted.get(1));

            // Nothing changed on the cloud, so the second run posts nothing.
            fetch.execute();
            assertEquals(2, posted.size());

            JsonArray bill = new JsonArray();
            JsonObject ad = new JsonObject();
            ad.addProperty("id", 6);
            bill.add(ad);
            // Replacing the shop's held bill ads with one ad of id 6 gives the third run a changed
            // bill list.
            cloud.shop().dualScreenHeld().add("bill_ads", bill);
            fetch.execute();
            assertEquals(List.of(new ZendeVoAd(6)), posted.get(2));
            assertFalse(posted.size() > 3);
        }
    }
}
