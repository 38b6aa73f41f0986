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
}
