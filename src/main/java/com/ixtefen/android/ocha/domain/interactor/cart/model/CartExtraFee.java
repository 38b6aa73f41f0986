/*
 * Keeps one surcharge line of a cart, made either by copying another line or from a shop
 * surcharge. updateFrom passes all syncing to the inherited mergeHostFrom and leaves the fee's own
 * fields as they are.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import base.HostEntity;
import com.google.gson.annotations.SerializedName;
import extrafee.model.ModifierAttribute;

import java.math.BigDecimal;

/**
 * A surcharge on a cart: percent of the item total, value the amount it came to. Fees sort by
 * section, then sequence.
 */
public class CartExtraFee extends HostEntity implements Comparable<CartExtraFee> {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("section")
    public int section;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("text")
    public String text;
    @SerializedName("text_en")
    public String textEn;
    /**
     * Defaults to 4; the surcharge constructor replaces it with the surcharge's type.
     */
    @SerializedName("object_type")
    public int type = 4;
    @SerializedName("object_reference")
    public String extraFeeId;
    @SerializedName("object_value")
    public BigDecimal percent = BigDecimal.ZERO;
    @SerializedName("value")
    public BigDecimal value = BigDecimal.ZERO;

    public CartExtraFee() {
    }

    /**
     * Copies the inherited fields through super, then each of its own fields; percent and value
     * share their BigDecimal objects, which are immutable.
     */
    public CartExtraFee(CartExtraFee f) {
        super(f);
        uid = f.uid;
        deviceId = f.deviceId;
        cartCid = f.cartCid;
        section = f.section;
        sequence = f.sequence;
        text = f.text;
        textEn = f.textEn;
        type = f.type;
        extraFeeId = f.extraFeeId;
        percent = f.percent;
        value = f.value;
    }

    /**
     * A fee from the shop's surcharge list: its value is the percent.
     */
    public CartExtraFee(ModifierAttribute surcharge) {
        extraFeeId = surcharge.clientId;
        text = surcharge.name;
        textEn = surcharge.name;
        type = surcharge.type;
        // A null surcharge value leaves percent at its zero default.
        if (surcharge.value != null) {
            percent = surcharge.value;
        }
    }

    public void updateFrom(CartExtraFee other) {
        mergeHostFrom(other);
    }

    @Override
    public int compareTo(CartExtraFee o) {
        // Section decides first: section 1 with sequence 9 sorts before section 2 with sequence 0,
        // and sequence breaks ties only within one section.
        if (section != o.section) {
            return section < o.section ? -1 : 1;
        }
        return Integer.compare(sequence, o.sequence);
    }
}
