/*
 * Copies each non-empty endpoint from a fetched AppConfig into ImageUrlProvider; an empty field
 * leaves the previously set value in place. It always returns false, since asyncReau is only ever
 * assigned false.
 */
package app.sync3;

import app.config3.AppConfig;
import app.configuration.ConfigSaveHandler;
import app.core.ImageUrlProvider;
import app.order2.StringUtils;

public class ConfigSaver implements ConfigSaveHandler {

    @Override
    public boolean saveConfig(AppConfig config) {

        boolean asyncReau = false;

        if (!StringUtils.isEmpty(config.gfsUri)) {
            ImageUrlProvider.setGfsUri(config.gfsUri);
        }

        if (!StringUtils.isEmpty(config.reportUri)) {
            ImageUrlProvider.setReportUri(config.reportUri);
        }

        if (!StringUtils.isEmpty(config.deviceRentalUri)) {
            ImageUrlProvider.setDeviceRentalUri(config.deviceRentalUri);
        }

        if (!StringUtils.isEmpty(config.foodyIntegrationEndpoint)) {
            ImageUrlProvider.setFoodyIntegrationEndpoint(config.foodyIntegrationEndpoint);
        }

        return asyncReau;
    }
}
