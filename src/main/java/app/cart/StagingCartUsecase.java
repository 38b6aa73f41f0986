/*
 * Links the cached table to the held cart when the table is enabled, marks the cart dirty and
 * makes the table's client id point at the cart. It then posts a CartValue wrapping a new
 * StagingCart built from the cart, and emits the cart itself. A missing or disabled table emits
 * null and changes nothing.
 */
package app.cart;

import app.event.EventBus;
import app.result.CartValue;
import app.task.ConfiguredTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import table.TableInfo;
import rx.Observable;
import rx.functions.Func1;

import java.util.concurrent.Callable;

public class StagingCartUsecase extends ConfiguredTask<StagingCart> {

    private final StagingCart cart;
    private TableInfo stagingTable;     // cache the stagingTable

    public StagingCartUsecase(StagingCart cart, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.cart = cart;
    }

    @Override
    protected Observable<StagingCart> createTask() {
        // The table value is captured when createTask runs, so a later setStagingTable call
        // affects only the next run.
        return Observable.just(stagingTable).flatMap(new Func1<TableInfo, Observable<StagingCart>>() {
            @Override
            public Observable<StagingCart> call(TableInfo stagingTable) {
                if (stagingTable != null && stagingTable.enabled) {
                    cart.stagingTable = stagingTable;
                    cart.dirty = true;

                    // the table must point at this cart
                    String clientId = stagingTable.clientId;
                    // The table's client id is overwritten when it is null or names another cart.
                    if (clientId == null || !clientId.equals(cart.clientId)) {
                        stagingTable.clientId = cart.clientId;
                    }
                    // fromCallable delays the bus post until the stream is subscribed.
                    return Observable.fromCallable(new Callable<StagingCart>() {
                        @Override
                        public StagingCart call() throws Exception {
                            // Subscribers to the bus get a new StagingCart built from the cart,
                            // not the cart instance that this task emits.
                            getEventBus().post(new CartValue(new StagingCart(cart)));
                            return cart;
                        }
                    });
                } else {
                    // Emits null for a missing or disabled table; the cart is left untouched and
                    // nothing is posted.
                    return Observable.just(null);
                }
            }
        });
    }

    public void setStagingTable(TableInfo stagingTable) {
        this.stagingTable = stagingTable;
    }
}
