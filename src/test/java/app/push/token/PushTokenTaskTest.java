/*
 * Checks the token upload and removal tasks against an in-memory settings store that records the
 * last saved config and the sync flag. Upload with both shop and user ids saves the new token with
 * status 1 and turns sync on. Without a user id, upload returns false and saves nothing. Removal
 * saves status 2 and turns sync off. Every task here gets null for its first two constructor
 * arguments.
 */
package app.push.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import discount.Discount;
import pushsync.SettingsStore;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTaskTest {

    /** Keeps the config and the sync flag in memory; every save succeeds. */
    static class MemoryStore implements SettingsStore {
        final Discount config = new Discount();
        boolean syncEnabled;
        Discount saved;

        @Override public boolean setSyncEnabled(boolean enabled) { syncEnabled = enabled; return true; }
        @Override public boolean isSyncEnabled() { return syncEnabled; }
        /**
         * Keeps a reference to the config passed in, so the assertions read exactly what the task
         * saved.
         */
        @Override public Observable<Boolean> saveConfig(Discount config) { saved = config; return Observable.just(true); }
        /**
         * Writes the key into the config's token and reports true, so a lookup always finds the
         * key stored.
         */
        @Override public boolean hasKey(String key) { config.token = key; return true; }
        @Override public Discount getConfig() { return config; }
    }

    @Test
    public void uploadSendsTheNewTokenAsValidAndTurnsSyncOn() {
        MemoryStore store = signedIn(new MemoryStore());
        UploadTokenTask task = new UploadTokenTask(null, null, store);
        task.setNewToken("fcm-1");

        assertTrue(task.createTask().toBlocking().single());
        assertEquals("fcm-1", store.saved.token);
        assertEquals(1, store.saved.status);
        assertTrue(store.syncEnabled);
    }

    @Test
    public void uploadWithoutAUserSavesNothing() {
        MemoryStore store = new MemoryStore();
        // Only a shop id is set; with no user id, the upload must return false.
        store.config.shopId = 7;
        UploadTokenTask task = new UploadTokenTask(null, null, store);
        task.setNewToken("fcm-1");

        assertFalse(task.createTask().toBlocking().single());
        assertNull(store.saved);
        assertFalse(store.syncEnabled);
    }

    @Test
    public void removalSendsTheTokenAsInvalidAndTurnsSyncOff() {
        MemoryStore store = signedIn(new MemoryStore());
        store.syncEnabled = true;

        assertTrue(new RemoveTokenTask(null, null, store).createTask().toBlocking().single());
        assertEquals(2, store.saved.status);
        assertFalse(store.syncEnabled);
    }

    /**
     * Sets both a shop id and a user id, which the upload and removal paths here have before they
     * save.
     */
    private static MemoryStore signedIn(MemoryStore store) {
        store.config.shopId = 7;
        store.config.userId = 3;
        return store;
    }
}
