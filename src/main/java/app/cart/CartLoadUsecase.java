/*
 * Runs processCarts on the repository when firstLoad is set and removeCarts otherwise, passing on
 * only the first result. loadCarts clears previous state, stores the list and executes; setCarts
 * stores a list without starting anything.
 */
package app.cart;

import app.event.EventBus;
import app.task.ConfiguredTask;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class CartLoadUsecase extends ConfiguredTask<List<Cart>> {

    private boolean firstLoad = true;
    private List<Cart> carts;
    private CartRepository repository;

    public CartLoadUsecase(CartRepository repository, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<List<Cart>> createTask() {
        if (firstLoad) {
            // Only the first result of the repository stream is passed on.
            return repository.processCarts(carts).take(1);
        } else {
            return repository.removeCarts(carts).take(1);
        }
    }

    public void loadCarts(List<Cart> carts, Subscriber subscriber) {
        // Clearing first means nothing from an earlier call is carried into this one.
        reset();
        this.carts = carts;
        super.executeWith(subscriber);
    }

    public void reset() {
        carts = null;
        firstLoad = true;
    }

    /**
     * Resets firstLoad as well, so the next run uses processCarts.
     */
    public void setCarts(List<Cart> carts) {
        reset();
        this.carts = carts;
    }

}
