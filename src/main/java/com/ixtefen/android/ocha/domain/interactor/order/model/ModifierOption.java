/*
 * Modifier option chosen for an order item, copied from a cart modifier, with a per-unit price and
 * a quantity.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ModifierOption extends OrderBase {

    @SerializedName("mod_opt_cid")
    public String modOptionClientId;

    @SerializedName("mod_set_name")
    public String modSetName;

    @SerializedName("mod_opt_name")
    public String modOptionName;

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    @SerializedName("unit_price")
    public BigDecimal unitPrice;

    /**
     * Defaults to 1, but the cart constructor always overwrites it with the cart modifier's
     * quantity.
     */
    @SerializedName("mod_quantity")
    public int modQuantity = 1;

    public ModifierOption(CartModifier cartModifier) {
        this.modOptionClientId = cartModifier.modOptionClientId;
        this.modSetName = cartModifier.modSetName;
        this.modOptionName = cartModifier.modOptionName;
        this.modSetClientId = cartModifier.modSetClientId;
        this.unitPrice = cartModifier.unitPrice;
        this.modQuantity = cartModifier.modQuantity;
    }

    /**
     * Unit price times modifier quantity, unrounded: 12.50 with modQuantity 2 gives 25.00.
     * OrderItem2.computeAmount adds this for each enabled option.
     */
    public BigDecimal getTotalPrice() {
        return this.unitPrice.multiply(new BigDecimal(modQuantity));
    }
}
