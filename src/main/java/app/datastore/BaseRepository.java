package app.datastore;

import app.converter.DataStore;
import app.event.EventBus;

/**
 * The stores' base (repository.BaseRepository) as the data stores name it, with the names under
 * which they read and keep their synced data versions (0 where none is kept).
 */
public abstract class BaseRepository extends repository.BaseRepository {
    protected BaseRepository(DataStore dataStore, EventBus eventBus) {
        super(dataStore, eventBus);
    }

    protected long getVersion(String key) {
        return getLongValue(key);
    }

    protected void saveVersion(String key, long version) {
        setLongValue(key, version);
    }
}
