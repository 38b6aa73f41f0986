/*
 * Mutable holder for one row of the cart display: a kind from CartItemType plus the price, cart
 * item, member and label that the row may carry. Every field is set through its setter, and
 * nothing here ties the chosen type to which fields are filled.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.math.BigDecimal;

import app.member.model.Member;

public final class CartItemData {

    private BigDecimal price;
    private CartItem item;
    private CartItemType type;
    private Member memberData;
    /**
     * Rows start visible and editable; price, item, type, member and label stay null until their
     * setters run.
     */
    private boolean isVisible = true;
    private boolean isEditable = true;

    private String label;

    public final BigDecimal getPrice() {
        return price;
    }

    public final CartItem getItem() {
        return item;
    }

    public final CartItemType getType() {
        return type;
    }

    public final Member getMemberData() {
        return memberData;
    }

    public final boolean isVisible() {
        return isVisible;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEditable() {
        return isEditable;
    }

    public final void setPrice(BigDecimal bigDecimal) {
        price = bigDecimal;
    }

    public final void setItem(CartItem cartItem) {
        item = cartItem;
    }

    public final void setType(CartItemType cartItemType) {
        type = cartItemType;
    }

    public final void setMemberData(Member userData) {
        memberData = userData;
    }

    public final void setVisible(boolean visible) {
        isVisible = visible;
    }

    public final void setEditable(boolean editable) {
        isEditable = editable;
    }

    public final void setLabel(String string) {
        label = string;
    }

    /**
     * Kinds of row the holder can describe, from ordinary items and price adjustments to separator
     * and member rows.
     */
    public enum CartItemType {
        ITEM,
        DISCOUNT,
        SURCHARGE,
        TAX,
        SERVICE_CHARGE,
        TAX_INCLUDED,
        ROUNDING,
        SEPARATOR,
        MEMBER,
    }
}
