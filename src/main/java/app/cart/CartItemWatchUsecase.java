/*
 * Each subscriber first gets the cart returned by getCart, then every non-null CartValue posted on
 * the event bus, cast to StagingCart. LATEST backpressure keeps only the newest cart when the
 * consumer falls behind.
 */
package app.cart;

import app.event.EventBus;
import app.result.CartValue;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import tax.CartStore;

/**
 * Emits the current staging cart, then every cart posted on the event bus.
 */
public class CartItemWatchUsecase extends StagingCartTask {

    public CartItemWatchUsecase(EventBus eventBus, StagingCart stagingCart, CartStore cartStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartStore, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<StagingCart> createTask() {
        return Observable.create(new Action1<Emitter<StagingCart>>() {
            @Override
            public void call(final Emitter<StagingCart> emitter) {
                // Emitted before subscribing to the bus, so the subscriber gets a starting value
                // even if nothing is ever posted.
                emitter.onNext(getCart());
                final Subscription subscription = getEventBus().subscribe(CartValue.class, new Subscriber<CartValue>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CartValue value) {
                        // Null values are dropped. Any non-null value that is not a StagingCart
                        // fails with ClassCastException in the cast.
                        if (value.value != null) {
                            emitter.onNext((StagingCart) value.value);
                        }
                    }
                });
                // Removes the bus subscriber when the stream is cancelled, so no carts are pushed
                // to a disposed emitter.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        getEventBus().unsubscribe(CartValue.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
