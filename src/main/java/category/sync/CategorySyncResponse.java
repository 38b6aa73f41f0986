package category.sync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.category.model.ProductModifier;
import base.ApiResponse;

/**
 * Reply of the category fetch: the categories changed since the version sent, and the version to
 * keep.
 */
public class CategorySyncResponse extends ApiResponse {
    @SerializedName("categories")
    public List<ProductModifier> categories;
    @SerializedName("category_version")
    public long categoryVersion;
}
