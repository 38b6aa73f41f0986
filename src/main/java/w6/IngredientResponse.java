package w6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ingredient.model.IngredientDetail;
import base.ApiResponse;

/**
 * Reply of the ingredient fetch: the ingredients changed since the version sent (each with its
 * unit and stock), and the version to keep.
 */
public class IngredientResponse extends ApiResponse {
    @SerializedName("ingredients")
    public List<IngredientDetail> details;
    @SerializedName("ingredient_version")
    public long version;
}
