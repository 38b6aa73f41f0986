/*
 * Sets the package-private application field that PrintBillTask passes to the printing service.
 */
package app.cart6;

import android.app.Application;

public final class PrintBillTaskInjector {
    public static void setApplication(PrintBillTask task, Application application) {
        task.application=application;
    }
}
