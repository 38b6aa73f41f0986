/*
 * Gson-mapped holder for the discount version number.
 */
package discount;

import com.google.gson.annotations.SerializedName;

public class DiscountVersion {
    @SerializedName("discount_version")
    public long discountVersion;
}
