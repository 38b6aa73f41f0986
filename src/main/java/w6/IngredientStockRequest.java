package w6;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the ingredient stock fetch: the stock version the app holds.
 */
public class IngredientStockRequest {
    @SerializedName("ingredient_stock_version")
    public long branchId;
}
