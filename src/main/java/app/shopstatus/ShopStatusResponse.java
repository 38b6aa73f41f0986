/*
 * Gson-mapped shop status entity; the SerializedName keys bind the snake_case JSON fields.
 */
package app.shopstatus;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class ShopStatusResponse extends SyncEntity {

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("status")
    public int status;

    @SerializedName("chain_id")
    public long chainId;
}
