/*
 * Gson-mapped pending change that ItemPrice.applyPendingUpdate matches by objectId, taking its
 * nextAcceptChange when that value is positive.
 */
package app.item.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class PendingPriceUpdate extends SyncEntity {
    @SerializedName("object_type")
    public int objectType;

    @SerializedName("object_cid")
    public String objectId;

    @SerializedName("next_change")
    public long nextAcceptChange;

}
