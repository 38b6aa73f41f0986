package com.ixtefen.android.ocha.domain.interactor.cart.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A change to a saved line that the bill keeps a record of: a return, a removal, a weight
 * reduction or the deletion of the cart, with its quantity (or weight) and reason.
 */
public class CartAction {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_cid")
    public String cartId;
    @SerializedName("object_type")
    public Integer objectType;
    @SerializedName("object_cid")
    public String objectId;
    @SerializedName("object_action")
    public Integer objectAction;
    @SerializedName("quantity")
    public BigDecimal quantity = BigDecimal.ZERO;
    @SerializedName("reason")
    public String reason;
    @SerializedName("client_time")
    public long clientTime;
    /** A saved record can no longer be changed; a new one is added instead. */
    @SerializedName("modifiable")
    public boolean modifiable = true;

    public transient boolean isReturnAction;

    public CartAction() {
    }

    public CartAction(CartAction a) {
        uid = a.uid;
        deviceId = a.deviceId;
        cartId = a.cartId;
        objectType = a.objectType;
        objectId = a.objectId;
        objectAction = a.objectAction;
        quantity = a.quantity;
        reason = a.reason;
        clientTime = a.clientTime;
        modifiable = a.modifiable;
        isReturnAction = a.isReturnAction;
    }
}
