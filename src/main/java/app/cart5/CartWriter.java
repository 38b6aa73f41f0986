/*
 * Emits a ShopAddress for a boolean flag. It also accepts lists of BaseEntity and LocationNode
 * items and one Country payload for saving, and the save methods return nothing.
 */
package app.cart5;

import java.util.List;

import app.config3.BaseEntity;
import app.config3.LocationNode;
import app.net.config.Country;
import app.net.config.ShopAddress;

import rx.Observable;

public interface CartWriter {
    Observable<ShopAddress> loadCartStatus(boolean flag);
    void saveModifiers(List<BaseEntity> items);
    void saveModifierGroups(List<LocationNode> items);
    void saveCartPayload(Country payload);
}
