/*
 * Gson-mapped sync reply extending ApiResponse: discounts, category discounts and the discount
 * version.
 */
package discount;

import app.discount.model.Discount;
import app.discount.model.DiscountCategory;
import base.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountSyncResponse extends ApiResponse {
    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("category_discounts")
    public List<DiscountCategory> categoryDiscounts;

    @SerializedName("discount_version")
    public long discountVersion;
}
