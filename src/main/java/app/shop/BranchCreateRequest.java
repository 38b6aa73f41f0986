/*
 * Gson request body for creating a branch: shop name, address, owner, mobile OTP and source shop
 * id under snake_case keys.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;
import app.net.config.ShopAddress;
import app.net.config.ShopOwner;

public class BranchCreateRequest {
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("address")
    public ShopAddress address;
    @SerializedName("branch_owner")
    public ShopOwner branchOwner;
    @SerializedName("mobile_otp")
    public String mobileOtp;
    @SerializedName("from_shop_id")
    public long fromShopId;
}
