/*
 * Wires a TableRepository to a local cloud server through a signed-in Retrofit client, and reads
 * the areas back through LoadEnabledAreasTask. A blocking observeByState(false) call acts as the
 * sync step before each read. The first read expects two areas with their tables. The cloud's
 * terrace record is then changed to disabled, a second sync runs, and the next read keeps only one
 * area.
 */
package app.table;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import java.util.List;

import app.cart.staging.LoadEnabledAreasTask;
import app.converter.DataStore;
import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.repository3.AreaManager;
import cloud.CloudServer;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.PrinterRepositoryTest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import table.Area;

/** The shop's areas and tables come from the cloud into the database, and the table screens read the enabled ones back. */
@RunWith(RobolectricTestRunner.class)
public class TableSyncTest {

    @Test
    public void syncedAreasAndTablesAreReadBackAndADisabledAreaLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(cloud.url())
                    .client(PrinterRepositoryTest.signedInClient(cloud.url(), "owner", "lotus123"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            DataStore dataStore = new DatabaseModule(app, "shoptable", "chaintable").store;
            TableRepository tables = new TableRepository(dataStore, new RxEventBus(), new TableDataSource(retrofit.create(TableService.class)));
            // Runnable::run and Schedulers::immediate keep the task on the test thread, so the
            // subscriber already holds its list when execute returns.
            LoadEnabledAreasTask task = new LoadEnabledAreasTask(new AreaManager(tables), Runnable::run, Schedulers::immediate);
            // The task is asked to notify its subscriber; each read below takes the first onNext
            // value it delivers.
            task.setNeedNotify(true);

            // This waits until the repository's observable emits its one value, so the synced rows
            // are in the database before the task reads them.
            tables.observeByState(false).toBlocking().single();
            TestSubscriber<List<? extends Area>> read = new TestSubscriber<>();
            task.execute(read);
            // Index 0 of the onNext events is the area list; if no event arrived, this line throws
            // instead of failing an assertion.
            List<? extends Area> areas = read.getOnNextEvents().get(0);
            assertEquals(2, areas.size());
            assertEquals("Indoor", areas.get(0).name);
            // tables.get(1) is the second table of the first area, so the order within an area is
            // checked as well as the order of the areas.
            assertEquals("A2", areas.get(0).tables.get(1).name);
            assertEquals("T1", areas.get(1).tables.get(0).name);

            // The back office turns the terrace off: the next sync keeps it out of the list.
            cloud.shop().change("table", JsonParser.parseString("{\"area\": {\"server_id\": 92, \"client_id\": \"area-terrace\","
                    + " \"enabled\": false, \"name\": \"Terrace\"}, \"tables\": []}").getAsJsonObject());
            // The same blocking call as before runs the sync again, so the disabled flag reaches
            // the database before the next read.
            tables.observeByState(false).toBlocking().single();
            // A fresh subscriber makes index 0 the second read's list and not the first list
            // again.
            read = new TestSubscriber<>();
            task.execute(read);
            areas = read.getOnNextEvents().get(0);
            // Only the enabled area of the two remains.
            assertEquals(1, areas.size());
        }
    }
}
