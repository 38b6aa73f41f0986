package app.item.load;

import de.a_2;
import app.config.PrintJobService;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class DeliveryAvailabilityLoaderFactory implements a_2 {

    /**
     * Unlike DeliveryProvidersLoader, this takes the service first, then the executor and
     * scheduler.
     */
    public static DeliveryAvailabilityLoader create(PrintJobService service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new DeliveryAvailabilityLoader(service, backgroundExecutor, schedulerProvider);
    }
}
