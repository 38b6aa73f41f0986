/*
 * Carries a Pair of an Order list and a PrintJob list as a single ValueHolder value.
 */
package app.result;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import printing.PrintJob;
import common.Pair;
import java.util.List;

public class OrderPairValue extends ValueHolder<Pair<List<Order>, List<PrintJob>>> {
    public OrderPairValue(Pair<List<Order>, List<PrintJob>> data) {
        super(data);
    }
}
