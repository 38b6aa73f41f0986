/*
 * Streams the list of cart discounts for as long as it is subscribed. The first list comes from
 * the staging cart given at construction, and later lists come from the cart inside each posted
 * value. Each subscription registers its own bus subscriber and removes it when the subscription
 * is cancelled. The BUFFER mode keeps every list when the consumer lags, so none is dropped.
 */
package app.cart;

import cartutil.CartDiscountUtil;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import app.event.EventBus;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import java.util.List;
import app.result.CartValue;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.Subscription;
import app.task.ConfiguredTask;

public class LoadCartItemsAction extends ConfiguredTask<List<CartDiscount>> {
    private StagingCart stagingCart;

    public LoadCartItemsAction(EventBus eventBus,
                               BackgroundExecutor backgroundExecutor,
                               SchedulerProvider schedulerProvider, StagingCart stagingCart) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.stagingCart = stagingCart;
    }

    @Override
    protected Observable<List<CartDiscount>> createTask() {

        // Emits the current discounts, then again for every cart value posted on the event bus.
        return Observable.create(new Action1<Emitter<List<CartDiscount>>>() {
            @Override
            public void call(Emitter<List<CartDiscount>> emitter) {
                // Uses the constructor's cart, so the subscriber has a list before any bus event
                // arrives.
                emitter.onNext(CartDiscountUtil.getCartDiscounts(stagingCart));
                final Subscription subscription = getEventBus().subscribe(CartValue.class, new Subscriber<CartValue>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CartValue cartValue) {
                        // Values with a null payload are skipped, as is anything arriving after
                        // this bus subscriber is unsubscribed; the payload is cast to StagingCart.
                        if (!isUnsubscribed() && cartValue.value != null) {
                            emitter.onNext(CartDiscountUtil.getCartDiscounts((StagingCart) cartValue.value));

                        }
                    }

                });
                // Cancelling downstream removes the bus subscriber; without this it would keep
                // receiving values after unsubscription.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        getEventBus().unsubscribe(CartValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
