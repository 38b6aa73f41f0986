package w5;

import app.converter.DataStore;
import app.event.EventBus;

/**
 * The stores' base (repository.BaseRepository) under the short name and members that some stores
 * call: g1 reads the value kept under a key, j1 keeps one.
 */
public class BaseRepository extends repository.BaseRepository {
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
