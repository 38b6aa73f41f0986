/*
 * Rx task whose Observable chooses between the repository's refreshCarts and getCarts according to
 * the forceRefresh field, read when createTask runs.
 */
package usecase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.task.RxTask;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import repository.CartRepository;

public class CartsByFlagTask extends RxTask<List<DeliveryCart>> {
    private CartRepository repository;
    private boolean forceRefresh;


    public CartsByFlagTask(BackgroundExecutor executor, SchedulerProvider uiExecutor, CartRepository repository) {
        super(executor, uiExecutor);
        this.repository = repository;
    }

    @Override
    public Observable<List<DeliveryCart>> createTask() {

        // just captures the flag's value when the stream is built, so a later change does not
        // affect a stream that already exists.
        return Observable.just(forceRefresh).flatMap(new Func1<Boolean, Observable<List<DeliveryCart>>>() {
            @Override
            public Observable<List<DeliveryCart>> call(Boolean flag) {

                // The flag comes from a boxed primitive field, so the unboxing here never meets
                // null.
                if(flag) {
                    return repository.refreshCarts();
                }else {
                    return repository.getCarts();

                }

            }
        });


    }
}
