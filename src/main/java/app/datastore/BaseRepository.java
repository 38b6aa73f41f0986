package app.datastore;

import app.converter.DataStore;
import app.core2.LongSettings;
import app.event.EventBus;

/**
 * Base of the data stores: the local store that they save to and the event bus that they post
 * their changes on (null where a store posts nothing), and the synced data versions that they
 * keep in the store (0 where none is kept).
 */
public abstract class BaseRepository {
    protected final DataStore dataStore;
    protected final EventBus eventBus;

    protected BaseRepository(DataStore dataStore, EventBus eventBus) {
        this.dataStore = dataStore;
        this.eventBus = eventBus;
    }

    protected long getVersion(String key) {
        return LongSettings.INSTANCE.loadLong(dataStore, key);
    }

    protected void saveVersion(String key, long version) {
        LongSettings.INSTANCE.saveLong(dataStore, key, version);
    }
}
