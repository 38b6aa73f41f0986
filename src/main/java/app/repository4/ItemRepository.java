package app.repository4;

import java.util.List;

import base.Repository;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientStock;
import rx.Observable;

/**
 * Repository of Ingredient keyed by String, with list queries emitted as rx Observables.
 */
public interface ItemRepository extends Repository<Ingredient, String> {
    Observable<List<Ingredient>> getEntries();

    Observable<List<IngredientStock>> getItems();
    Observable<List<IngredientStock>> getPendingItems();

    /** The kept ingredients, after a load from the server. */
    @Override
    default Observable<List<Ingredient>> getAll() {
        return getEntries();
    }

    /** The ingredient with this client id, or null. */
    @Override
    default Observable<Ingredient> getById(String clientId) {
        return getAll().flatMap(Observable::from).firstOrDefault(null, ingredient -> clientId.equals(ingredient.clientId));
    }

}
