/*
 * Builds a new LoadCartListTask on each call from the cart and print log repositories, the print
 * count and update monitor tasks, the cart state store, and the executor and scheduler, forwarding
 * them unchanged and in the order received. It keeps no state, so calls do not affect one another.
 */
package app.cart;

import cart.CartRepository;
import app.cart5.CartStateStore;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import printlog.repository.PrintLogRepository;

public final class CartPresenterFactory {
    public static LoadCartListTask create(
            CartRepository cartRepository,
            PrintLogRepository printLogRepository,
            MonitorCartPrintCountTask monitorCartPrintCountTask,
            MonitorCartUpdateTask monitorCartUpdateTask,
            CartStateStore cartStateStore,
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider
    ) {
        return new LoadCartListTask(
                cartRepository,
                printLogRepository,
                monitorCartPrintCountTask,
                monitorCartUpdateTask,
                cartStateStore,
                backgroundExecutor,
                schedulerProvider
        );
    }
}
