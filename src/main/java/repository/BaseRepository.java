package repository;

import app.converter.DataStore;
import app.db.entity.DbVersion;
import app.event.EventBus;
import app.order2.TimeUtils;
import base.SyncResponse;

/**
 * Base of the stores: the database they keep their rows in, the event bus they post changes on,
 * and the versions and values they keep under a key (table DBVERSION). A key never written reads
 * as 0, or null for text.
 */
public class BaseRepository {
    public final DataStore dataStore;
    public final EventBus eventBus;

    public BaseRepository(DataStore dataStore, EventBus eventBus) {
        this.dataStore = dataStore;
        this.eventBus = eventBus;
    }

    private DbVersion find(String key) {
        return dataStore.getSession().getDbVersionDao().findByKey(key);
    }

    private void store(String key, long value, String text) {
        DbVersion version = new DbVersion();
        version.setKey(key);
        version.setValue(value);
        version.setVersionText(text);
        version.setTime(TimeUtils.currentTimeMillis());
        dataStore.getSession().getDbVersionDao().insertOrReplace(version);
    }

    public long getLongValue(String key) {
        DbVersion version = find(key);
        return version == null ? 0L : version.getValue();
    }

    public void setLongValue(String key, long value) {
        store(key, value, null);
    }

    public void putIntValue(String key, long value) {
        setLongValue(key, value);
    }

    public long getSyncVersion(String key) {
        return getLongValue(key);
    }

    public void setSyncVersion(String key, long version) {
        setLongValue(key, version);
    }

    public void saveSyncVersion(String key, long version) {
        setLongValue(key, version);
    }

    public void putSyncVersion(String key, long version) {
        setLongValue(key, version);
    }

    /** The server's sync mark of a data kind, kept as its version. */
    public void saveSyncMark(String key, long mark) {
        setLongValue(key, mark);
    }

    public long getLocalVersion(String key) {
        return getLongValue(key);
    }

    public void saveLocalVersion(String key, long version) {
        setLongValue(key, version);
    }

    public long getLocalVersionOrDefaultLong(String key) {
        return getLongValue(key);
    }

    public String getLocalVersionOrDefault(String key) {
        DbVersion version = find(key);
        return version == null ? null : version.getVersionText();
    }

    public void saveLocalVersionOrDefault(String key, String text) {
        store(key, 0L, text);
    }

    /** The value and text kept under a key, under the names that the config stores call. */
    public long getLong(String key) {
        return getLongValue(key);
    }

    public void putLong(String key, long value) {
        setLongValue(key, value);
    }

    public String getString(String key) {
        return getLocalVersionOrDefault(key);
    }

    public void putString(String key, String text) {
        saveLocalVersionOrDefault(key, text);
    }

    /** Takes in what the server changed beside an upload's reply (its changes): the member accounts that a store keeps. */
    protected void handleResponse(SyncResponse response) {
        if (response != null && response.changes != null) {
            updateMemberAccounts(response);
        }
    }

    /** The stores that keep member accounts update them from the reply's members. */
    protected void updateMemberAccounts(SyncResponse response) {
    }
}
