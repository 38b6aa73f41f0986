/*
 * Edits the shared staging cart in place through its setters, which take effect as soon as they
 * are called. createTask does not save anything: on subscription it posts a new StagingCart built
 * from the shared one and emits the shared instance.
 */
package app.cart;

import app.event.EventBus;
import app.result.CartValue;
import table.TableInfo;
import app.task.ConfiguredTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import java.util.concurrent.Callable;
import rx.Observable;

public class StagingCartEditTask extends ConfiguredTask<StagingCart> {

    private final StagingCart stagingCart;

    public StagingCartEditTask(EventBus taskConfig, StagingCart stagingCart, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(taskConfig, executor, schedulerProvider);
        this.stagingCart = stagingCart;
    }

    @Override
    protected Observable<StagingCart> createTask() {
        // fromCallable delays the post until subscription, so it reflects every setter called up
        // to then.
        return Observable.fromCallable(new Callable<StagingCart>() {
            @Override
            public StagingCart call() throws Exception {
                getTaskConfig().post(new CartValue(new StagingCart(stagingCart)));
                return stagingCart;
            }
        });
    }

    public void setStagingLevel(int stagingLevel) {
        stagingCart.setStagingLevel(stagingLevel);
    }

    public void setName(String name) {
        stagingCart.name = name;
    }

    public void setProvider(int provider) {
        stagingCart.provider = provider;
    }

    public void setNote(String note) {
        stagingCart.updateNote(note);
    }

    public void setCustomerCount(int customerCount) {
        stagingCart.setQueueNumber(customerCount);
    }

    public void setStagingTable(TableInfo stagingTable) {
        stagingCart.stagingTable = stagingTable;
    }
}
