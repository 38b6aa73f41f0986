/*
 * Plain cart grouping; ofItems fills only items, leaving extraItems and primaryItem null.
 */
package app.result;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;
import java.util.List;

public class CartSelection {
    public List<DeliveryCart> items;

    public List<DeliveryCart> extraItems;

    public DeliveryCart primaryItem;

    /**
     * Returns a fresh object that holds the given list reference as is, without copying it.
     */
    public static CartSelection ofItems(List<DeliveryCart> items) {
        CartSelection result = new CartSelection();
        result.items = items;
        return result;
    }
}
