/*
 * Repository of discount list streams; the generic getAll and getById read only from getItems.
 */
package app.repository5;

import java.util.List;

import base.Repository;

import rx.Observable;

import app.discount.model.Discount;

public interface ItemListSource extends Repository<Discount, String> {
    Observable<List<Discount>> getItems();

    Observable<List<Discount>> getRecentItems();

    Observable<List<Discount>> getFavoriteItems();

    /** The listed discounts (getItems). */
    @Override
    default Observable<List<Discount>> getAll() {
        return getItems();
    }

    /** The listed discount with this client id, or null. */
    @Override
    default Observable<Discount> getById(String clientId) {
        // Flattens emitted lists into single discounts and emits the first match; clientId must be
        // non-null, since equals is called on it.
        return getItems().flatMap(Observable::from).firstOrDefault(null, discount -> clientId.equals(discount.clientId));
    }
}
