/*
 * Gson request body for updating a shop: id, name, address, owner and mobile OTP under snake_case
 * keys.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;
import app.net.config.ShopAddress;
import app.net.config.ShopOwner;

public class ShopUpdateRequest {

    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("address")
    public ShopAddress address;
    @SerializedName("branch_owner")
    public ShopOwner branchOwner;
    @SerializedName("mobile_otp")
    public String mobileOtp;
}
