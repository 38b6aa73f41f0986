/*
 * Gson request body pairing a shop id with a mobile number.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;

public class ShopMobileRequest {

    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("mobile_number")
    public String mobileNumber;
}
