/*
 * Builds the sync stack by hand against a local cloud server: a Retrofit client signed in as the
 * owner, a DataStore over its own shop and chain databases, a ConfigLoader and a SyncManager that
 * share that store. The delivery availability loader runs the enum config sync first. The delivery
 * providers loader then reads the providers back by enum name, in the sequence the sync kept. A
 * second, direct sync must report false, because the stored revision matches the server's and the
 * same config is not merged again.
 */
package app.sync3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;

import java.util.List;

import app.commondata.CommonDataRepository;
import app.config3.EnumDefinition.EnumValue;
import app.converter.DataStore;
import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.item.load.DeliveryAvailabilityLoaderFactory;
import app.item.load.DeliveryProvidersLoader;
import cloud.CloudServer;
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
public class EnumConfigSyncTest {

    @Test
    public void theSyncKeepsTheServersDeliveryProvidersInSequenceOnceForEachRevision() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        // The cloud server is closed by try-with-resources, so it stops even when an assertion
        // fails.
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // The database names keep this store apart from the other tests' shop and chain
            // databases, such as the table test's.
            DataStore dataStore = new DatabaseModule(app, "shopenum", "chainenum").store;
            ConfigLoader loader = new ConfigLoader(retrofit.create(ConfigService.class),
                    new CommonDataRepository(dataStore, dataStore, new RxEventBus(), new VersionRepository(retrofit.create(VersionService.class))), new ConfigSaver());
            // The SyncManager is given the same DataStore as the repository, so what the sync
            // writes is what the providers loader reads.
            SyncManager enums = new SyncManager(dataStore, new RxEventBus(), loader, new Gson());

            // The sync receiver's config step, then the delivery screen's lookup by enum name.
            assertTrue(DeliveryAvailabilityLoaderFactory.create(enums, Runnable::run, null).a().toBlocking().single());
            // Runnable::run as the executor runs the lookup on the test thread, so the blocking
            // read gets the single list directly.
            List<EnumValue> providers = new DeliveryProvidersLoader(Runnable::run, null, enums).a().toBlocking().single();
            // Rider Two comes first and Rider One second: this is the sequence the sync keeps for
            // the providers.
            assertEquals("Rider Two", providers.get(0).display);
            assertEquals("Rider One", providers.get(1).display);
            // The revision is kept, so the same config is not merged again.
            assertFalse(enums.syncEnumConfig().toBlocking().single());
        }
    }
}
