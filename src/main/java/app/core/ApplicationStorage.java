package app.core;

import android.app.Application;

/**
 * The application's storage as the session graph provides it (ServiceModule.createSessionManager):
 * made from the Application alone.
 */
public final class ApplicationStorage {
    private final Application application;

    private ApplicationStorage(Application application) {
        this.application = application;
    }

    public static ApplicationStorage create(Application application) {
        return new ApplicationStorage(application);
    }
}
