/*
 * Extra fee attached to an order and serialized through Gson names, keeping both a percentage
 * (percent) and a money amount (value). It can be built empty, copied from another fee together
 * with its base-class state, or derived from a cart extra fee plus the current user session.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.order2.UserSession;
import base.HostEntity;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ExtraFee extends HostEntity {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("section")
    public int section;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("text")
    public String text;
    @SerializedName("text_en")
    public String textEn;
    @SerializedName("object_type")
    public int type = 4;
    @SerializedName("object_reference")
    public String extraFeeId;
    @SerializedName("status")
    public int status;
    @SerializedName("order_cid")
    public String orderCid;
    @SerializedName("object_value")
    public BigDecimal percent;//in percentage

    @SerializedName("value")
    public BigDecimal value;//in currency

    public ExtraFee() {
    }

    /**
     * Copies each field declared in this class; the base-class part is already copied by the
     * superclass constructor, which runs first.
     */
    private void copyFields(ExtraFee s) {
        this.uid = s.uid;
        this.deviceId = s.deviceId;
        this.section = s.section;
        this.sequence = s.sequence;
        this.text = s.text;
        this.textEn = s.textEn;
        this.value = s.value;
        this.type = s.type;
        this.extraFeeId = s.extraFeeId;

        this.status = s.status;
        this.orderCid = s.orderCid;
        this.percent = s.percent;
    }

    public ExtraFee(ExtraFee s) {
        super(s);
        copyFields(s);
    }

    /**
     * Takes uid and deviceId from UserSession rather than from the cart, so the fee belongs to
     * whoever is logged in when it is built; value, status and orderCid keep their defaults here.
     */
    public ExtraFee(CartExtraFee cartExtraFee) {
        this.uid = UserSession.getUserId();
        this.deviceId = UserSession.getDeviceId();
        this.section = cartExtraFee.section;
        this.sequence = cartExtraFee.sequence;
        this.text = cartExtraFee.text;
        this.textEn = cartExtraFee.textEn;
        this.type = cartExtraFee.type;
        this.extraFeeId = cartExtraFee.extraFeeId;
        this.percent = cartExtraFee.percent;
    }

}
