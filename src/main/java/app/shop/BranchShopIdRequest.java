/*
 * Gson request body carrying one branch shop id.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;

public class BranchShopIdRequest {
    @SerializedName("branch_shop_id")
    public long branchShopId;
}
