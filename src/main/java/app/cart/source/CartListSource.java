package app.cart.source;

import base.Repository;
import extrafee.model.ModifierAttribute;

import java.util.List;

import rx.Observable;

/**
 * Cart lists here are typed as ModifierAttribute, with String as the repository's second type.
 */
public interface CartListSource extends Repository<ModifierAttribute, String> {
    Observable<List<ModifierAttribute>> loadCarts();

    Observable<List<ModifierAttribute>> loadCartsFromServer();

    /** The kept list as it stands now. */
    @Override
    default Observable<List<ModifierAttribute>> getAll() {
        return loadCartsFromServer().take(1);
    }

    /** The kept entry with this client id, or null. */
    @Override
    default Observable<ModifierAttribute> getById(String clientId) {
        return getAll().flatMap(Observable::from).firstOrDefault(null, fee -> clientId.equals(fee.clientId));
    }
}
