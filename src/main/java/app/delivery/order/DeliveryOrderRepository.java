package app.delivery.order;

import app.item.model.Item;

import base.Repository;

import java.util.List;

import rx.Observable;

/**
 * Orders are handled as Item values keyed by a String id.
 */
public interface DeliveryOrderRepository extends Repository<Item,String> {
    Observable<List<Item>> findOrders(final String keyword, int channelId);
    Observable<List<Item>> getOrdersByIds(List<String> ids);
    Observable<List<Item>> getAllOrders();

    /** getAllOrders, under the name the first kitchen printer's binding reads the items by. */
    default Observable<List<Item>> getAllLite() {
        return getAllOrders();
    }
}
