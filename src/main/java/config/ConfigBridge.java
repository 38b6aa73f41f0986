package config;

import rx.Observable;

/**
 * The server config that the app loads before sign-in: the monitoring (APM) sample.
 */
public interface ConfigBridge {
    Observable<Boolean> loadHamsterConfig();
}
