package app.cart;

import app.cart5.CartStateStore;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import inject.Provider;
import stock.StockChecker;

/**
 * Static factory. Each call builds a new AddItemWithStockCheckTask, passing the arguments through
 * in the same order.
 */
public final class CartFactory implements Provider {
    public static AddItemWithStockCheckTask create(
            AddItemCartAction addItemAction,
            StockChecker stockCheckWrapper,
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
