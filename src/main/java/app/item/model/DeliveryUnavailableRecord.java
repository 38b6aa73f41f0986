/*
 * Gson-mapped record saying that the object with the given cid and type is unavailable for a
 * delivery type between a start time and an end time.
 */
package app.item.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class DeliveryUnavailableRecord extends SyncEntity {
    @SerializedName("object_cid")
    public String objectCid;
    @SerializedName("object_type")
    public int objectType;
    @SerializedName("delivery_type")
    public int deliveryType;
    @SerializedName("unavailable_from")
    public long unavailableStartTime;
    @SerializedName("unavailable_to")
    public long unavailableEndTime;
}
