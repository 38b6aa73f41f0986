package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.ingredient.model.Ingredient;
import app.modifier.model.ModifierGroup;
import app.modifier.model.ModifierSet;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One modifier option chosen on an item line, with its unit price and quantity. Stored as JSON in
 * the item's modifier list.
 */
public class CartModifier {
    @SerializedName("mod_opt_cid")
    public String modOptionClientId;
    @SerializedName("mod_opt_name")
    public String modOptionName;
    @SerializedName("mod_set_cid")
    public String modSetClientId;
    @SerializedName("mod_set_name")
    public String modSetName;
    @SerializedName("unit_price")
    public BigDecimal unitPrice = BigDecimal.ZERO;
    @SerializedName("mod_quantity")
    public int modQuantity = 1;
    @SerializedName("enabled")
    public boolean enabled = true;
    @SerializedName("cart_cid")
    public String cartId;

    /** The option's set, looked up when the line is edited. */
    public transient ModifierSet modifierSet;
    /** The stock of the option, for the out-of-stock hint. */
    public transient Ingredient ingredient;

    public CartModifier() {
    }

    public CartModifier(ModifierGroup option) {
        modOptionClientId = option.clientId;
        modOptionName = option.name;
        modSetClientId = option.modSetClientId;
        if (option.price != null) {
            unitPrice = option.price;
        }
        ingredient = option.parentGroup;
    }

    public CartModifier(CartModifier m) {
        modOptionClientId = m.modOptionClientId;
        modOptionName = m.modOptionName;
        modSetClientId = m.modSetClientId;
        modSetName = m.modSetName;
        unitPrice = m.unitPrice;
        modQuantity = m.modQuantity;
        enabled = m.enabled;
        cartId = m.cartId;
        modifierSet = m.modifierSet;
        ingredient = m.ingredient;
    }

    /** Unit price times quantity. */
    public CartModifier copy() {
        return new CartModifier(this);
    }

    /** The option's price on the line, as the item screen sums it. */
    public BigDecimal getPrice() {
        return getTotalPrice();
    }

    public BigDecimal getTotalPrice() {
        return unitPrice.multiply(BigDecimal.valueOf(modQuantity));
    }
}
