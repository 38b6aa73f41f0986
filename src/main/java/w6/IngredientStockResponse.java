package w6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ingredient.model.IngredientStock;
import base.ApiResponse;

/**
 * Reply of the ingredient stock fetch: the stocks changed since the version sent, and the version
 * to keep.
 */
public class IngredientStockResponse extends ApiResponse {
    @SerializedName("ingredient_stocks")
    public List<IngredientStock> stocks;
    @SerializedName("ingredient_stock_version")
    public long version;
}
