/*
 * Creates a CheckoutTask through its protected constructor; its three services are still set
 * separately through CheckoutTaskInjector.
 */
package app.cart6;

import app.cart5.CartWriter;
import app.orderitem.OrderItemRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class CheckoutTaskFactory {

    public static CheckoutTask create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, OrderItemRepository addressService, CartWriter cartService) {
        return new CheckoutTask(backgroundExecutor, schedulerProvider, addressService,cartService);
    }
}
