/*
 * Carries a list of Order objects as a ValueHolder value, without copying it.
 */
package app.result;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import java.util.List;

public class OrderListValue extends ValueHolder<List<Order>> {
    public OrderListValue(List<Order> data) {
        super(data);
    }
}
