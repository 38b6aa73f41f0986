package app.discount.model;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Ties a discount to a category of items.
 */
public class DiscountCategory extends SyncEntity {
    @SerializedName("discount_cid")
    public String discountId;
    @SerializedName("category_cid")
    public String categoryId;

    public DiscountCategory() {
    }
}
