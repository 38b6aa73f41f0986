/*
 * A StagingCartTask that keeps the no-op applyToStagingCart. Running it saves the staging cart
 * unchanged and posts each saved state.
 */
package app.cart;

import app.event.EventBus;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.SchedulerProvider;
import tax.CartStore;

public class DefaultStagingCartTask extends StagingCartTask {
    public DefaultStagingCartTask(EventBus taskConfig, StagingCart cart, CartStore stagingCartSaver, executor.BackgroundExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskConfig, cart, stagingCartSaver, taskExecutor, schedulerProvider);
    }
}
