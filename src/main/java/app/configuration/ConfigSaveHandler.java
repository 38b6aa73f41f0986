package app.configuration;

import app.config3.AppConfig;

/**
 * Keeps what a service config carries for the rest of the app.
 */
public interface ConfigSaveHandler {
    boolean saveConfig(AppConfig config);
}
