package w5;

import app.order2.UserSession;
import app.converter.DataStore;
import app.event.EventBus;

/**
 * The stores' base (repository.BaseRepository) under the short name and members that some stores
 * call: g1 reads the value kept under a key, j1 keeps one.
 */
public class BaseRepository extends repository.BaseRepository {
    /** The shop signed in when the store was built: its loads are posted only while that shop stays signed in. */
    protected final long shopId = UserSession.getShopId();

    public BaseRepository(DataStore dataStore, EventBus eventBus) {
        super(dataStore, eventBus);
    }

    public long g1(String key) {
        return getLongValue(key);
    }

    public void j1(String key, long value) {
        setLongValue(key, value);
    }
}
