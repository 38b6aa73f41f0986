/*
 * Loads a stored cart by id into the shared staging cart, saves it through cartSaver, and posts
 * each saved state on the event bus. The repeatAfterSave setting decides whether it stops after
 * the first save or follows every state the saver emits.
 */
package app.cart;

import app.event.EventBus;
import app.order2.Logger3;
import app.result.CartValue;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import executor.SchedulerProvider;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import tax.CartStore;

public class LoadSavedCartTask extends StagingCartTask {

    private CartRepository cartRepository;
    private String savedCartId;
    private boolean repeatAfterSave = false;

    public LoadSavedCartTask(EventBus taskConfig,
                             StagingCart stagingCart,
                             CartStore stagingCartSaver,
                             CartRepository cartRepository,
                             executor.BackgroundExecutor taskExecutor,
                             SchedulerProvider schedulerProvider) {

        super(taskConfig, stagingCart, stagingCartSaver, taskExecutor, schedulerProvider);
        this.cartRepository = cartRepository;
    }

    @Override
    protected Observable<StagingCart> createTask() {
        // Read once when createTask is called, so later setRepeatAfterSave calls do not change an
        // observable already built.
        final boolean repeat = repeatAfterSave;
        return cartRepository.getCart(savedCartId)
                .map(new Func1<Cart, StagingCart>() {


                    @Override
                    public StagingCart call(final Cart cart) {
                        // The shared staging cart is cleared and then loaded from the stored cart.
                        // This same instance, not a copy, goes on down the chain.
                        LoadSavedCartTask.this.cart.clear();
                        LoadSavedCartTask.this.cart.loadFromCart(cart);

                        return LoadSavedCartTask.this.cart;
                    }
                })

                .flatMap(new Func1<StagingCart, Observable<StagingCart>>() {
                    @Override
                    public Observable<StagingCart> call(StagingCart cart) {
                        cartSaver.setStagingCart(cart);
                        // With repeat false, only the first saved state passes. With repeat true,
                        // every state cartSaver emits is passed on and posted.
                        if (!repeat) {
                            return cartSaver.createTask().take(1);
                        } else {
                            return cartSaver.createTask();
                        }

                    }
                })
                .doOnNext(new Action1<StagingCart>() {
                    @Override
                    public void call(StagingCart cart) {
                        Logger3.debug("LoadSavedCartToStagingCartUsecase, post staging cart event");
                        // Posts the emitted instance itself, where StagingCartTask posts a new
                        // StagingCart built from it.
                        getTaskConfig().post(new CartValue(cart));
                    }
                });

    }

    public void setSavedCartId(String savedCartId) {
        this.savedCartId = savedCartId;
    }

    public void setRepeatAfterSave(boolean repeat) {
        this.repeatAfterSave = repeat;
    }
}
