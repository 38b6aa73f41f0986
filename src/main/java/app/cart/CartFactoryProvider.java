/*
 * Builds a new LoadCartItemAction on each call, forwarding the staging cart, delivery order
 * repository, modifier manager, grid, executor and scheduler unchanged and in order. The returned
 * action is then set up through setItemId and setCartId; with neither set, it yields a fresh item
 * of quantity 1.
 */
package app.cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.delivery.order.DeliveryOrderRepository;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.grid.model.GridState;
import modifier.ModifierManager;

public final class CartFactoryProvider {
    public static LoadCartItemAction create(
            StagingCart cart,
            DeliveryOrderRepository deliveryOrderRepository,
            ModifierManager modifierManager,
            GridState grid,
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider
    ) {
        return new LoadCartItemAction(
                cart,
                deliveryOrderRepository,
                modifierManager,
                grid,
                backgroundExecutor,
                schedulerProvider
        );
    }
}
