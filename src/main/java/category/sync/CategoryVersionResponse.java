package category.sync;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the category fetch: the category version the app holds.
 */
public class CategoryVersionResponse {
    @SerializedName("category_version")
    public long categoryVersion;
}
