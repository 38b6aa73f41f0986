/*
 * Gives the task the Application that its printer runners pass to printing calls.
 */
package app.printing3;

import android.app.Application;

public final class PrintKitchenCartTaskInjector {

    public static void injectApplication(PrintKitchenCartTask instance, Application application) {
        instance.application = application;
    }
}
