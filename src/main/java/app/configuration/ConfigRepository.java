package app.configuration;

import app.config3.AppConfig;
import app.config3.EnumConfigResponse;
import rx.Observable;

/**
 * The shop's config from the server: the service config (with the common data whose versions are
 * behind) and the enum config.
 */
public interface ConfigRepository {
    Observable<EnumConfigResponse> loadEnumConfig(long version);

    Observable<AppConfig> syncServiceConfig(String token);
}
