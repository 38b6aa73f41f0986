/*
 * Implements ConfigRepository2 by delegating to the Retrofit ConfigService. Each fetch sends a
 * newly built FreeTrialRequest and returns the service's Observable unchanged, so scheduling,
 * errors and retries are left to the subscriber.
 */
package configloader;

import app.config3.AppConfig;
import app.config3.FreeTrialRequest;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import freetrial.ConfigRepository2;
import rx.Observable;

/**
 * Asks the config endpoint for the free-trial config.
 */
public class ConfigLoader2 implements ConfigRepository2 {
    private final ConfigService service;

    public ConfigLoader2(ConfigService service) {
        this.service = service;
    }

    @Override
    public Observable<AppConfig> fetchFreeTrialConfig() {
        return service.getFreeTrialConfig(new FreeTrialRequest());
    }
}
