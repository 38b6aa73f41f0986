/*
 * Builds a new AddItemWithStockCheckTask on each call from an add-item action, a stock check task,
 * the cart state store, and the executor and scheduler, forwarding them unchanged in that order.
 */
package app.cart;

import app.cart5.CartStateStore;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import stock.CheckStockStatusTask;

public final class CartFactory {
    public static AddItemWithStockCheckTask create(
            AddItemCartAction addItemAction,
            CheckStockStatusTask stockCheckWrapper,
            CartStateStore cartStateStore,
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider
    ) {
        return new AddItemWithStockCheckTask(
                addItemAction,
                stockCheckWrapper,
                cartStateStore,
                backgroundExecutor,
                schedulerProvider
        );
    }
}
