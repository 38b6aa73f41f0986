/*
 * Contract for an order screen that also acts as an OrderRepository and shows order packs.
 */
package presenter;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;

import java.util.List;

import app.order.OrderRepository;

public interface OrderView extends OrderRepository {
    void showOrders(List<? extends OrderPack> orders);
}
