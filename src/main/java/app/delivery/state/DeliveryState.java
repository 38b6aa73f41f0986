/*
 * Plain holder for delivery order counters and the carts being cancelled, with a toString that
 * prints all four fields.
 */
package app.delivery.state;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;

import java.util.List;

public class DeliveryState {

    public long numberOfPendingOrder;
    public long numberOfUnseenOrder;
    public List<DeliveryCart> cancelCarts;
    /**
     * Not set by the constructor, so it stays false until a caller assigns it.
     */
    public boolean isAutoAccept;

    public DeliveryState(long numberOfPendingOrder, long numberOfUnseenOrder, List<DeliveryCart> cancelCarts) {
        this.numberOfPendingOrder = numberOfPendingOrder;
        this.numberOfUnseenOrder = numberOfUnseenOrder;
        this.cancelCarts = cancelCarts;
    }

    @Override
    public String toString() {
        return "DeliveryState{" +
                "numberOfPendingOrder=" + numberOfPendingOrder +
                ", numberOfUnseenOrder=" + numberOfUnseenOrder +
                ", cancelCarts=" + cancelCarts +
                ", isAutoAccept=" + isAutoAccept +
                '}';
    }
}
