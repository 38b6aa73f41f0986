package app.printing3;

import android.app.Application;

public final class PrintCartTaskInjector {

    public static void injectApplication(PrintKitchenCartTask2 instance, Application application) {
        // Sets the Application used by PrintKitchenCartTask2.
        instance.application = application;
    }
}
