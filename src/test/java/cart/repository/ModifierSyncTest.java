/*
 * Runs the modifier sync end to end: a local cloud server behind a signed-in Retrofit feeds a
 * ModifierDataStore and a CommonDataRepository that share one database store. The stored modifier
 * version must catch up with the server's after a forced list fetch, fall behind when the back
 * office changes a set, and catch up again with the next fetch, while a ModifierManager over the
 * store follows the stored sets.
 */
package cart.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DataVersionType;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;

import java.util.List;

import app.commondata.CommonDataRepository;
import app.converter.DataStore;
import app.converter.DatabaseModule;
import app.model.version.VersionInfo;
import app.order2.DataVersionKeys;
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
import version.data.VersionRepository;

@RunWith(RobolectricTestRunner.class)
public class ModifierSyncTest {

    @Test
    public void aSetChangedOnTheCloudIsFoundBehindAndReachesTheDatabaseAndTheCacheAfterTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            // Signs in as the shop owner; the Gson converter and RxJava adapter let the services
            // return Observables that the stores read.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // One DataStore serves both repositories, so the version the modifier sync records is
            // the one the version repository reads back.
            DataStore dataStore = new DatabaseModule(app, "shopmod", "chainmod").store;
            ModifierDataStore store = new ModifierDataStore(dataStore, new RxEventBus(), new TaxClient(retrofit.create(ItemModifierService.class)));
            CommonDataRepository versions = new CommonDataRepository(dataStore, dataStore, new RxEventBus(), new VersionRepository(retrofit.create(VersionService.class)));

            // The version check finds the modifiers behind the server's until they are reloaded.
            assertEquals(0, versions.getTimestampByKey(DataVersionKeys.MODIFIER));
            // With true the list is loaded from the server; afterwards the stored timestamp equals
            // the server's modifier version.
            List<ModifierSet> sets = store.fetchCartList(true).toBlocking().single();
            assertEquals(modifierVersion(versions), versions.getTimestampByKey(DataVersionKeys.MODIFIER));
            assertEquals("Milk", sets.get(0).name);
            // With false the set is read from what the sync stored: the milk set and its two
            // options.
            assertEquals(2, store.fetchCartById("modset-milk", false).toBlocking().single().options.size());
            // The modifier cache loads the synced sets, then follows each set that a sync stores.
            ModifierManager manager = new ModifierManager(store, Runnable::run);
            assertEquals(2, manager.getModifier("modset-milk").options.size());

            // The back office renames the set and turns it off; only that change comes with the next sync.
            cloud.shop().change("modifier", JsonParser.parseString("{\"mod_set\": {\"server_id\": 41, \"client_id\": \"modset-milk\","
                    + " \"enabled\": false, \"name\": \"Milks\"}, \"mod_options\": []}").getAsJsonObject());
            assertTrue(versions.getTimestampByKey(DataVersionKeys.MODIFIER) < modifierVersion(versions));
            store.fetchCartList(true).toBlocking().single();
            assertEquals("Milks", store.fetchCartById("modset-milk", false).toBlocking().single().name);
            // A set turned off leaves the cache.
            assertNull(manager.getModifier("modset-milk"));
        }
    }

    /**
     * Walks the version list for the entry of the modifier type and returns its number, failing
     * the test if there is none; it is the server side of the comparison, since after a cloud
     * change it exceeds the stored timestamp.
     */
    private static long modifierVersion(CommonDataRepository versions) {
        for (VersionInfo info : versions.loadCommonData().toBlocking().single()) {
            if (info.verType == DataVersionType.VER_MODIFIER.id) {
                return info.verNum;
            }
        }
        throw new AssertionError("no modifier version");
    }
}
