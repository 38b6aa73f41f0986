package app.datastore;

import app.converter.DataStore;
import app.event.EventBus;

/**
 * Base of the data stores: the local store that they save to and the event bus that they post
 * their changes on (null where a store posts nothing).
 */
public abstract class BaseRepository {
    protected final DataStore dataStore;
    protected final EventBus eventBus;

    protected BaseRepository(DataStore dataStore, EventBus eventBus) {
        this.dataStore = dataStore;
        this.eventBus = eventBus;
    }
}
