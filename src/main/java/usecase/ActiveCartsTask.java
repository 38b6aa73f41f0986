/*
 * Rx task that yields the delivery carts only when delivery is enabled in the shop settings. It
 * reads the settings from the cart state store, then reads the carts from the repository. The
 * executor and scheduler passed in go straight to RxTask.
 */
package usecase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.net.config.ShopSettings;
import app.order2.DeliveryChecks;
import app.task.RxTask;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import app.cart5.CartStateStore;
import repository.CartRepository;

public class ActiveCartsTask extends RxTask<List<DeliveryCart>> {
    private CartRepository repository;

    private CartStateStore cartRepository;

    public ActiveCartsTask(BackgroundExecutor executor, SchedulerProvider uiExecutor, CartRepository repository, CartStateStore cartRepository) {
        super(executor, uiExecutor);
        this.repository = repository;
        this.cartRepository = cartRepository;
    }

    @Override
    public Observable<List<DeliveryCart>> createTask() {


        //only the first settings value is checked; emits null instead of the carts when the check fails
        return cartRepository.loadActiveCart().take(1).flatMap(new Func1<ShopSettings, Observable<List<DeliveryCart>>>() {
            @Override
            public Observable<List<DeliveryCart>> call(ShopSettings settings) {

                if (DeliveryChecks.isDeliveryEnabled(settings)) {
                    // The repository stream is returned as it is, so its emissions reach
                    // subscribers directly.
                    return repository.getCarts();
                } else {
                    // In RxJava 1, just(null) emits one null item and then completes, so
                    // subscribers get a null value rather than an empty stream.
                    return Observable.just(null);
                }

            }
        });


    }
}
