/*
 * Gson pair of shop name and mobile number.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;

public class ShopContact {
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("mobile_number")
    public String mobileNumber;
}
