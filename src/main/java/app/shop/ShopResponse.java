/*
 * Extends ApiResponse with the shop id, store chain info and owner mobile number, which Gson fills
 * from snake_case keys.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;
import app.chain.ChainInfo;
import base.ApiResponse;

public class ShopResponse extends ApiResponse {

    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("store_chain")
    public ChainInfo storeChain;
    @SerializedName("owner_mobile_number")
    public String ownerMobileNumber;
}
