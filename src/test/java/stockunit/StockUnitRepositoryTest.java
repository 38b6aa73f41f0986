/*
 * Checks the stock unit repository's read. It syncs from the service starting at the stored
 * version and saves what comes back, and when the service fails it still returns the local units.
 * Server plays the service: it answers with its reply field, fails with a SocketException when
 * reply is null, and records the version it was asked for.
 */
package stockunit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.cache.model.StockUnitVersion;
import app.cache.model.StockUnitsResponse;
import app.cache.model.StockUnitsUpdate;
import app.cache.model.StockUsageRecord;
import app.converter.DataStore;
import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.order2.CartSyncType;
import com.ixtefen.android.ocha.framework.service.unit.StockUnitService;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class StockUnitRepositoryTest {

    /** Answers the stock unit read with the given reply, or fails as a lost connection. */
    static class Server implements StockUnitService {
        /**
         * Null makes the next read fail as a lost connection.
         */
        StockUnitsUpdate reply;
        /**
         * Stays -1 until the first call, so a read that never reaches the service can be told
         * apart.
         */
        long askedVersion = -1;

        @Override public Observable<StockUnitsUpdate> getStockUnits(StockUnitVersion version) {
            askedVersion = version.stockUnitVersion;
            return reply == null ? Observable.error(new java.net.SocketException("down")) : Observable.just(reply);
        }

        @Override public Observable<Object> createOrUpdateStockUnits(StockUnitsResponse response) {
            // Writes are not exercised here and complete with no items.
            return Observable.empty();
        }
    }

    private static StockUsageRecord unit(String id, boolean enabled) {
        StockUsageRecord unit = new StockUsageRecord();
        unit.clientId = id;
        unit.name = id;
        unit.enabled = enabled;
        return unit;
    }

    @Test
    public void syncSavesTheChangedUnitsAndKeepsTheVersionAndAFailedSyncGivesTheLocalOnes() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        DataStore db = new DatabaseModule(app, "shop9", "chain9").store;
        Server server = new Server();
        StockUnitRepository repository = new StockUnitRepository(db, new RxEventBus(), new StockUnitSource(server));
        server.reply = new StockUnitsUpdate();
        server.reply.stockUnitVersion = 5;
        server.reply.stockUnits = Arrays.asList(unit("kg", true), unit("box", false));

        // The server sends kg enabled and box disabled at version 5. Only kg comes back, so the
        // disabled box is left out of getAll2, and 5 becomes the stored sync version.
        List<StockUsageRecord> units = repository.getAll2().toBlocking().single();
        assertEquals(1, units.size());
        assertEquals("kg", units.get(0).clientId);
        assertEquals(5, repository.getSyncVersion(CartSyncType.STOCK_UNIT));

        server.reply = null;
        // With the service failing, the read still returns the saved kg unit. The request carried
        // version 5, the version stored by the first sync.
        assertEquals("kg", repository.getAll2().toBlocking().single().get(0).clientId);
        assertEquals(5, server.askedVersion);
    }
}
