/*
 * Saves the staging cart as a stored cart and then reloads it into staging. It configures
 * cartBuilder from the staging cart's client id, name, note, table and member, and runs the
 * checkout. For each CartPair the checkout emits, it runs savedCartLoader on the same client id
 * and emits that pair once the reload's first result arrives.
 */
package app.cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartPair;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.task.RxTask;
import rx.Observable;
import rx.functions.Func1;

public class SaveCartTask extends RxTask<CartPair> {
    private final CartCheckoutTask cartBuilder;
    private final LoadSavedCartTask savedCartLoader;
    private StagingCart stagingCart;

    private boolean repeatOnce = false;

    protected SaveCartTask(BackgroundExecutor executor, SchedulerProvider schedulerProvider, StagingCart stagingCart, CartCheckoutTask cartBuilder, LoadSavedCartTask savedCartLoader) {
        super(executor, schedulerProvider);
        this.stagingCart = stagingCart;
        this.cartBuilder = cartBuilder;
        this.savedCartLoader = savedCartLoader;
    }

    @Override
    protected Observable<CartPair> createTask() {
        // reset clears builder values left from an earlier run. Fields not set below, such as dine
        // type, keep their reset defaults.
        cartBuilder.reset();
        cartBuilder.withClientId(stagingCart.clientId)
            .withName(stagingCart.name)
            .withNote(stagingCart.note)
            .withTableNumber(stagingCart.tableNumber)
            .withStagingMember(stagingCart.stagingMember);

        // Set before createTask builds the chain, so the reload reads the id of the cart being
        // saved.
        savedCartLoader.setSavedCartId(stagingCart.clientId);

        Observable<CartPair> savedCartObservable = cartBuilder.createTask()
            .flatMap(new Func1<CartPair, Observable<CartPair>>() {
                @Override
                public Observable<CartPair> call(final CartPair pair) {
                    return savedCartLoader.createTask()
                        .take(1)
                        .map(new Func1<StagingCart, CartPair>() {
                            @Override
                            public CartPair call(StagingCart cart) {
                                // The reloaded staging cart is dropped, and the checkout's pair is
                                // passed on unchanged.
                                return pair;
                            }
                        });

                }
            });

        // When set, only the first pair is emitted. Otherwise every pair the checkout produces
        // passes through.
        if (repeatOnce) {
            savedCartObservable = savedCartObservable.take(1);
        }

        return savedCartObservable;
    }


    public void setRepeatOnce(boolean repeatOnce) {
        this.repeatOnce = repeatOnce;
    }
}
