package com.ixtefen.android.ocha.domain.interactor.cart.model;

import app.item.model.Item;
import app.item.model.ItemPrice;
import app.order2.UserSession;
import base.HostEntity;
import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One line of a cart: an item at a price, with its modifiers, quantity (and weight for a weight
 * item), the quantity returned so far and the discounts that apply to it. Lines sort by sequence.
 */
public class CartItem extends HostEntity implements Comparable<CartItem> {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("item_cid")
    public String itemId;
    @SerializedName("item_name")
    public String itemName;
    @SerializedName("category_cid")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("price_name")
    public String priceName;
    @SerializedName("note")
    public String note;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("returned_quantity")
    public int returnedQuantity;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("item_type")
    public int cartItemType = ItemType.ITEM_TYPE_NORMAL.id;
    @SerializedName("unit_cid")
    public String unitCid;
    @SerializedName("unit_name")
    public String unitName;
    @SerializedName("weight")
    public BigDecimal weight = BigDecimal.ONE;
    @SerializedName("cart_item_price")
    public CartItemPrice cartItemPrice;
    @SerializedName("modifier_option_list")
    public List<CartModifier> modifierOptionList;
    @SerializedName("percentage_discount_usages")
    public List<DiscountUsage> percentageDiscountUsages;
    @SerializedName("item_attributes")
    public Map<String, Object> itemAttributes;

    /** The weight when the line was added or loaded; removing a committed line restores it. */
    public transient BigDecimal originalWeight = BigDecimal.ONE;
    /** The weight the last merge with the stored cart used. */
    public transient BigDecimal mergedWeight;
    /** The menu item, while the line is edited. */
    public transient Item item;

    public CartItem() {
    }

    public CartItem(CartItem other) {
        copyFrom(other);
    }

    /**
     * A new line of one unit of item at itemPrice; item is null for a custom amount.
     */
    public CartItem(Item item, String note, ItemPrice itemPrice, List<CartModifier> modifiers) {
        this.item = item;
        this.note = note;
        this.quantity = 1;
        if (item != null) {
            itemId = item.clientId;
            itemName = item.name;
            categoryId = item.categoryId;
            cartItemType = item.itemType;
            unitCid = item.unitCid;
        }
        cartItemPrice = new CartItemPrice(itemPrice);
        cartItemPrice.itemCid = clientId;
        priceName = itemPrice.name;
        if (modifiers != null) {
            modifierOptionList = new ArrayList<>();
            for (CartModifier modifier : modifiers) {
                modifierOptionList.add(new CartModifier(modifier));
            }
        }
    }

    /**
     * Copies every field; the price, modifiers and discount usages become copies of their own.
     */
    public void copyFrom(CartItem o) {
        super.copyFrom(o);
        hostId = o.hostId;
        uid = o.uid;
        deviceId = o.deviceId;
        cartCid = o.cartCid;
        itemId = o.itemId;
        itemName = o.itemName;
        categoryId = o.categoryId;
        categoryName = o.categoryName;
        priceName = o.priceName;
        note = o.note;
        quantity = o.quantity;
        returnedQuantity = o.returnedQuantity;
        sequence = o.sequence;
        cartItemType = o.cartItemType;
        unitCid = o.unitCid;
        unitName = o.unitName;
        weight = o.weight;
        originalWeight = o.originalWeight;
        mergedWeight = o.mergedWeight;
        item = o.item;
        cartItemPrice = o.cartItemPrice == null ? null : new CartItemPrice(o.cartItemPrice);
        modifierOptionList = null;
        if (o.modifierOptionList != null) {
            modifierOptionList = new ArrayList<>();
            for (CartModifier modifier : o.modifierOptionList) {
                modifierOptionList.add(new CartModifier(modifier));
            }
        }
        percentageDiscountUsages = copyUsages(o.percentageDiscountUsages);
        itemAttributes = o.itemAttributes == null ? null : new LinkedHashMap<>(o.itemAttributes);
    }

    /**
     * A copy as a new line: its own client id, and a price of its own, for a line moved to
     * another cart.
     */
    public static CartItem copyOf(CartItem item) {
        CartItem copy = new CartItem(item);
        copy.clientId = UserSession.generateClientId();
        copy.serverId = 0;
        copy.hostId = 0;
        if (copy.cartItemPrice != null) {
            copy.cartItemPrice.clientId = UserSession.generateClientId();
            copy.cartItemPrice.serverId = 0;
            copy.cartItemPrice.hostId = 0;
            copy.cartItemPrice.itemCid = copy.clientId;
        }
        return copy;
    }

    static List<DiscountUsage> copyUsages(List<DiscountUsage> usages) {
        if (usages == null) {
            return null;
        }
        List<DiscountUsage> copy = new ArrayList<>();
        for (DiscountUsage usage : usages) {
            copy.add(new DiscountUsage(usage));
        }
        return copy;
    }

    /**
     * Takes the stored line's identity and sync state.
     */
    public void updateFrom(CartItem other) {
        mergeHostFrom(other);
    }

    public CartItemPrice getCartItemPrice() {
        return cartItemPrice;
    }

    public boolean hasClientId() {
        return clientId != null && !clientId.isEmpty();
    }

    public String getCartId() {
        return cartCid;
    }

    public void setCartId(String cartId) {
        this.cartCid = cartId;
    }

    /** The weight of a weight item; every other line counts as weight 1. */
    public BigDecimal getWeight() {
        return isWeighted() && weight != null ? weight : BigDecimal.ONE;
    }

    public boolean isWeighted() {
        return cartItemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }

    public boolean isWeight() {
        return isWeighted();
    }

    public BigDecimal getInitialWeight() {
        return originalWeight;
    }

    public void setInitialWeight(BigDecimal weight) {
        this.originalWeight = weight;
    }

    /** A weight line whose weight went below the weight it was added with. */
    public boolean isWeightReduced() {
        return isWeighted() && weight != null && originalWeight != null && weight.compareTo(originalWeight) < 0;
    }

    /** The amount a removal of this line takes away: the weight of a weight line. */
    public BigDecimal getWeightedQuantity() {
        return getWeight();
    }

    public BigDecimal getQuantityWeight() {
        return getWeight();
    }

    /** The price of one unit without modifiers: the price times the weight of a weight line. */
    public BigDecimal getPrice() {
        BigDecimal price = cartItemPrice == null || cartItemPrice.price == null ? BigDecimal.ZERO : cartItemPrice.price;
        return price.multiply(getWeight());
    }

    /**
     * The price of one unit with its enabled modifiers, which are not scaled by the weight; the
     * same rule as the order item's amount.
     */
    public BigDecimal getUnitPrice() {
        BigDecimal price = getPrice();
        if (modifierOptionList != null) {
            for (CartModifier modifier : modifierOptionList) {
                if (modifier.enabled) {
                    price = price.add(modifier.getTotalPrice());
                }
            }
        }
        return price;
    }

    @Override
    public int compareTo(CartItem o) {
        return Integer.compare(sequence, o.sequence);
    }
}
