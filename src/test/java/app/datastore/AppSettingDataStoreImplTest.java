/*
 * Checks that AppSettingDataStoreImpl saves a FlagPair into a GCache so that a separate instance
 * over the same cache loads it back. It also checks that an unparseable entry under "APP_SETTING"
 * plus the user id loads as a FlagPair with first false rather than failing.
 */
package app.datastore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.eventbus.RxEventBus;
import app.net.config.FlagPair;
import app.order2.UserSession;
import cache.GCache;
import cache.GCacheImpl;

@RunWith(RobolectricTestRunner.class)
public class AppSettingDataStoreImplTest {

    private final GCache cache = new GCacheImpl(RuntimeEnvironment.getApplication());

    @Test
    public void aSavedSettingComesBackInTheNextStoreAndAnUnreadableOneFallsBackToDefaults() throws Exception {
        FlagPair setting = new FlagPair();
        setting.first = true;
        // Each step uses a new store instance, so the loaded value must come from the shared cache
        // and not from instance memory.
        new AppSettingDataStoreImpl(cache, new Gson(), null, new RxEventBus()).saveCart(setting).toBlocking().single();

        FlagPair loaded = new AppSettingDataStoreImpl(cache, new Gson(), null, new RxEventBus()).loadCart().toBlocking().single();
        assertTrue(loaded.first);
        // second was never set, so it comes back false.
        assertFalse(loaded.second);

        // Overwrites the setting's cache entry (key "APP_SETTING" followed by the user id) with
        // broken JSON to force the fallback path.
        cache.put("APP_SETTING" + UserSession.getUserId(), "{not json".getBytes());
        assertFalse(new AppSettingDataStoreImpl(cache, new Gson(), null, new RxEventBus()).loadCart().toBlocking().single().first);
    }
}
