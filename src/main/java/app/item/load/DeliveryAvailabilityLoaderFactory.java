/*
 * Builds a DeliveryAvailabilityLoader from its three dependencies. It sits in the loader's
 * package, so it can reach the loader's protected constructor.
 */
package app.item.load;

import app.configuration.PrintJobService;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class DeliveryAvailabilityLoaderFactory {

    public static DeliveryAvailabilityLoader create(PrintJobService service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DeliveryAvailabilityLoader(service, backgroundExecutor, schedulerProvider);
    }
}
