package repository;

import app.delivery.state.DeliveryState;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;

import java.util.List;

import rx.Observable;

/**
 * The shop's delivery carts: those held on this device, or a fresh load of them.
 */
public interface CartRepository {
    Observable<List<DeliveryCart>> getCarts();

    Observable<List<DeliveryCart>> refreshCarts();

    /** The delivery state now and at each change. */
    Observable<DeliveryState> observeState();
}
