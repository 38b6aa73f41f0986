/*
 * Base for tasks that change the shared staging cart and save it. On subscription,
 * applyToStagingCart edits the cart, cartSaver saves it, and every state the saver emits is posted
 * as a new StagingCart built from it. Subclasses override the hook and may limit the stream, as
 * DineTypeChangeTask does with take(1).
 */
package app.cart;

import app.event.EventBus;
import app.order2.Logger3;
import app.result.CartValue;
import app.task.ConfiguredTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.SchedulerProvider;
import java.util.concurrent.Callable;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import tax.CartStore;

public abstract class StagingCartTask extends ConfiguredTask<StagingCart> {

    protected final StagingCart cart;
    protected final CartStore cartSaver;

    public StagingCartTask(EventBus taskConfig, StagingCart cart, CartStore stagingCartSaver, executor.BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(taskConfig, executor, schedulerProvider);
        this.cart = cart;
        this.cartSaver = stagingCartSaver;
    }

    @Override
    protected Observable<StagingCart> createTask() {


        // fromCallable runs the edit only on subscription, and an exception thrown by the hook
        // arrives as onError.
        return Observable.fromCallable(new Callable<StagingCart>() {
            @Override
            public StagingCart call() throws Exception {
                applyToStagingCart(cart);
                return cart;
            }
        })
            .flatMap(new Func1<StagingCart, Observable<StagingCart>>() {
                @Override
                public Observable<StagingCart> call(StagingCart stagingCart) {
                    // The cart is handed to cartSaver right before its createTask is called, and
                    // every emission passes on unless a subclass limits it.
                    cartSaver.setStagingCart(stagingCart);
                    return cartSaver.createTask();
                }
            })
            .doOnNext(new Action1<StagingCart>() {
                @Override
                public void call(StagingCart stagingCart) {
                    Logger3.debug("BaseCartTask", "post staging cart update event");
                    getTaskConfig().post(new CartValue(new StagingCart(stagingCart)));
                }
            });
    }

    protected StagingCart getCart() {
        return cart;
    }

    /**
     * Hook for subclasses. By default it does nothing, so the cart is saved unchanged.
     */
    protected void applyToStagingCart(StagingCart cart) {
    }
}
