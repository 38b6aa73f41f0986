package cart.repository;

import java.util.List;

import app.modifier.model.ModifierSet;
import rx.Observable;

/**
 * The modifier sets of the menu, kept in the local database and synced with the server. A set
 * comes with its options and the items it is linked to; withIngredients adds the ingredients that
 * each option uses.
 */
public interface CartRepository {
    /** Every set stored after a sync or a save, as it is stored. */
    Observable<ModifierSet> fetchCart();

    /** Syncs the sets changed on the server, then gives all stored sets. */
    Observable<List<ModifierSet>> fetchCartList(boolean withIngredients);

    /** As fetchCartList, but gives the stored sets when the server can't be reached. */
    Observable<List<ModifierSet>> fetchCartListRemote(boolean withIngredients);

    /** The stored set, or null. */
    Observable<ModifierSet> fetchCartById(String clientId, boolean withIngredients);

    /** Sends the sets to the server and stores them as it answers. */
    Observable<List<ModifierSet>> saveCarts(List<ModifierSet> sets);
}
