package app.printing3;

import android.app.Application;

public final class PrintCartTaskInjector {

    public static void injectApplication(PrintCartTask instance, Application application) {
        // Sets the Application used by PrintCartTask.
        instance.application = application;
    }
}
