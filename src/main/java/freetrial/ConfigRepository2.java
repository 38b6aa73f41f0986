package freetrial;

import app.config3.AppConfig;
import rx.Observable;

/**
 * The config that the server gives for the free trial.
 */
public interface ConfigRepository2 {
    Observable<AppConfig> fetchFreeTrialConfig();
}
