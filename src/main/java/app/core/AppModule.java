package app.core;

/**
 * Marker type for the app's modules.
 */
public interface AppModule {
}
