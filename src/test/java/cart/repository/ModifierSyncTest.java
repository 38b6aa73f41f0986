package cart.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import java.util.List;

import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.modifier.model.ModifierSet;
import cloud.CloudServer;
import itemmodifier.TaxClient;
import modifier.ModifierManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterRepositoryTest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ModifierSyncTest {

    @Test
    public void aSetChangedOnTheCloudReachesTheDatabaseAndTheCacheAfterTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            ItemModifierService service = new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ItemModifierService.class);
            ModifierDataStore store = new ModifierDataStore(new DatabaseModule(app, "shopmod", "chainmod").store, new RxEventBus(), new TaxClient(service));

            List<ModifierSet> sets = store.fetchCartList(true).toBlocking().single();
            assertEquals("Milk", sets.get(0).name);
            assertEquals(2, store.fetchCartById("modset-milk", false).toBlocking().single().options.size());
            // The modifier cache loads the synced sets, then follows each set that a sync stores.
            ModifierManager manager = new ModifierManager(store, Runnable::run);
            assertEquals(2, manager.getModifier("modset-milk").options.size());

            // The back office renames the set and turns it off; only that change comes with the next sync.
            cloud.shop().change("modifier", JsonParser.parseString("{\"mod_set\": {\"server_id\": 41, \"client_id\": \"modset-milk\","
                    + " \"enabled\": false, \"name\": \"Milks\"}, \"mod_options\": []}").getAsJsonObject());
            store.fetchCartList(true).toBlocking().single();
            assertEquals("Milks", store.fetchCartById("modset-milk", false).toBlocking().single().name);
            // A set turned off leaves the cache.
            assertNull(manager.getModifier("modset-milk"));
        }
    }
}
