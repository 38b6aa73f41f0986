/*
 * Checks the given carts through the repository and then loads them by their client ids, emitting
 * one list and completing. Both entry points store the list in the shared carts field before
 * running, and createTask reads that field.
 */
package app.cart;

import app.event.EventBus;
import app.task.ConfiguredTask;
import cart.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import executor.NetworkExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class CartListUsecase extends ConfiguredTask<List<Cart>> {

    private List<Cart> carts;
    private CartRepository repository;

    /**
     * Protected, so code outside the package builds instances through CartListUsecaseFactory.
     */
    protected CartListUsecase(CartRepository repository, EventBus eventBus, NetworkExecutor networkExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, networkExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<List<Cart>> createTask() {
        // The Boolean from checkCarts is ignored; it only orders the fetch after the check.
        // take(1) passes on just the first list.
        return repository.checkCarts(carts).concatMap(new Func1<Boolean, Observable<List<Cart>>>() {
            @Override
            public Observable<List<Cart>> call(Boolean o) {
                List<String> clientIds = new ArrayList<>();
                // The field is read when the check emits, so it is the list stored at that moment
                // that gets fetched. An empty list gives an empty id list.
                for (Cart cart : carts) {
                    clientIds.add(cart.clientId);
                }
                return repository.getCartsByUuids(clientIds);
            }
        }).take(1);
    }

    public void loadCarts(List<Cart> carts, Subscriber subscriber) {
        this.carts = carts;
        super.execute(subscriber);
    }

    public void refreshCarts(List<Cart> carts) {
        this.carts = carts;
        // Stores the new list and then restarts the task.
        super.restart(true);
    }

}
