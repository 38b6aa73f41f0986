/*
 * Carries a cart's child lists next to the cart, under the same keys that Cart uses, so that one
 * message holds the whole cart; uuid names that cart.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.member.model.CartMember;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import table.TableInfo;

/**
 * A cart with its child lists, as the host, the slaves and the server exchange it.
 */
public class CartInfo {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("cart")
    public Cart cart;
    @SerializedName("cart_items")
    public List<CartItem> items;
    @SerializedName("cart_discounts")
    public List<CartDiscount> discounts;
    @SerializedName("cart_extra_fees")
    public List<CartExtraFee> extraFees;
    @SerializedName("cart_member")
    public CartMember member;
    /**
     * May hold disabled entries; Cart.getTable picks the first enabled one.
     */
    @SerializedName("cart_tables")
    public List<TableInfo> tables;
    @SerializedName("cart_editings")
    public List<CartEditing> editings;
    @SerializedName("cart_actions")
    public List<CartAction> actions;

    public CartInfo() {
    }

    /**
     * Gives editings under the name session, matching Cart's getSession and setSession.
     */
    public List<CartEditing> getSession() {
        return editings;
    }

    public void setSession(List<CartEditing> session) {
        this.editings = session;
    }
}
