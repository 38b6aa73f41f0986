package stock;

import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;

import java.util.Map;

/**
 * The stock status of an item: the worst status among the ingredients it uses, each measured by
 * its stock record (keyed by ingredient id) as an ingredient measures its own. An item with no
 * ingredients, or an ingredient with no record, counts as ENOUGH.
 */
public class StockCalculator {

    public static StockStatus getStockStatus(Item item, Map<String, IngredientStock> stocks) {
        StockStatus status = StockStatus.ENOUGH;
        if (item == null || item.ingredients == null || stocks == null) {
            return status;
        }
        for (ItemIngredient itemIngredient : item.ingredients) {
            Ingredient ingredient = new Ingredient();
            ingredient.stock = stocks.get(itemIngredient.ingredientCid);
            StockStatus ingredientStatus = ingredient.getStockStatus();
            if (itemIngredient.enabled && ingredientStatus.ordinal() > status.ordinal()) {
                status = ingredientStatus;
            }
        }
        return status;
    }
}
