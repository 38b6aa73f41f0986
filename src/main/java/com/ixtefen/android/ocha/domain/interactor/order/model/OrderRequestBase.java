/*
 * HostEntity base for order requests, adding a uid, the order client id, the device id and the
 * client time.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import base.HostEntity;
import com.google.gson.annotations.SerializedName;

public class OrderRequestBase extends HostEntity {

    @SerializedName("uid")
    public long uid;

    @SerializedName("order_cid")
    public String orderId;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("client_time")
    public long clientTime;
}
