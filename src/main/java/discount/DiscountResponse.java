/*
 * Gson-mapped lists of discounts and category discounts.
 */
package discount;

import app.discount.model.Discount;
import app.discount.model.DiscountCategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountResponse {
    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("category_discounts")
    public List<DiscountCategory> categoryDiscounts;
}
