package w6;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the ingredient fetch: the ingredient version the app holds.
 */
public class IngredientListRequest {
    @SerializedName("ingredient_version")
    public long branchId;
}
