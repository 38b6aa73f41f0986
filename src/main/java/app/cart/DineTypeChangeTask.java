/*
 * Sets the staging cart's dine type and clears its name, table, table number and queue number. It
 * then saves the cart and posts it through StagingCartTask, stopping after the first save.
 */
package app.cart;

import app.event.EventBus;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import executor.SchedulerProvider;
import rx.Observable;
import tax.CartStore;

public class DineTypeChangeTask extends StagingCartTask {

    private int dineTypeId;

    @Override
    protected void applyToStagingCart(StagingCart cart) {
        cart.dineType = dineTypeId;
        cart.name = "";
        cart.stagingTable = null;
        cart.tableNumber = 0;
        cart.setQueueNumber(0);
    }

    public DineTypeChangeTask(EventBus taskConfig, StagingCart cart, CartStore stagingCartSaver, executor.BackgroundExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskConfig, cart, stagingCartSaver, taskExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> createTask() {
        return super.createTask()
            .take(1);
    }

    /**
     * Must be called before createTask, since dineTypeId otherwise stays 0. A null dineType throws
     * NullPointerException here.
     */
    public void setDineType(DineType dineType) {
        this.dineTypeId = dineType.id;
    }
}
