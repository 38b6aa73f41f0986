package freetrial;

import com.google.gson.Gson;

import app.config3.AppConfig;
import cache.GCache;

/**
 * Keeps the free-trial part of a config reply in the cache, under KEY_FREE_TRIAL_CONFIG.
 */
public class FreeTrialConfigDataStore {
    private final GCache cache;
    private final Gson gson;

    public FreeTrialConfigDataStore(GCache cache, Gson gson) {
        this.cache = cache;
        this.gson = gson;
    }

    public void save(AppConfig config) throws Exception {
        if (config.freeTrial != null) {
            cache.put("KEY_FREE_TRIAL_CONFIG", gson.toJson(config.freeTrial).getBytes());
        }
    }
}
