/*
 * Price entry of an item, mapped to JSON by Gson. Its type code is checked against ItemPriceType
 * ids, its sequence sets the order, and its next-change time can be carried over from a previous
 * price or taken from a pending update. Equality and hashing use only clientId from the SyncEntity
 * base.
 */
package app.item.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import app.ingredient.model.Ingredient;
import base.SyncEntity;

public class ItemPrice extends SyncEntity implements Comparable<ItemPrice> {

    @SerializedName("name")
    public String name;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("price_type")
    public int priceType;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("next_change")
    public long nextAcceptChange;

    @SerializedName("pending_delivery_price_change_feature")
    public Boolean pendingDeliveryPriceChange;

    public transient Ingredient modifier;

    @SerializedName("is_active")
    public boolean isActive = true;

    public ItemPrice() {}

    /**
     * Only fills in a zero time. For example, a previous value of 500 with this value 0 gives 500,
     * while a current value of 300 stays 300.
     */
    public void inheritNextAcceptChange(ItemPrice prevPrice) {
        if (prevPrice != null) {
            if (prevPrice.nextAcceptChange != 0 && this.nextAcceptChange == 0) {
                this.nextAcceptChange = prevPrice.nextAcceptChange;
            }
        }
    }

    public void applyPendingUpdate(PendingPriceUpdate priceUpdate) {
        // Applies only when the update targets this price's clientId, and only a positive time
        // replaces the current one.
        if (priceUpdate != null && this.clientId.equals(priceUpdate.objectId)) {
            if (priceUpdate.nextAcceptChange > 0) {
                this.nextAcceptChange = priceUpdate.nextAcceptChange;
            }
        }
    }


    /**
     * Builds a new price that starts out enabled and active.
     */
    public ItemPrice(BigDecimal price) {
        this.price = price;
        this.enabled = true;
        this.isActive = true;
    }

    public ItemPrice(ItemPrice itemPrice) {
        super(itemPrice);
        this.name = itemPrice.name;
        this.sequence = itemPrice.sequence;
        this.priceType = itemPrice.priceType;
        // BigDecimal is immutable, so sharing the amount is enough, while the modifier below is
        // copied separately.
        this.price = itemPrice.price;
        this.itemId = itemPrice.itemId;
        this.nextAcceptChange = itemPrice.nextAcceptChange;
        this.pendingDeliveryPriceChange = itemPrice.pendingDeliveryPriceChange;

        if (itemPrice.modifier != null) {
            this.modifier = itemPrice.modifier.copy();
        }

        this.isActive = itemPrice.isActive;
    }

    @Override
    public int compareTo(ItemPrice itemPrice) {
        // Ascending sequence: a price with sequence 2 sorts before one with 5.
        return this.sequence - itemPrice.sequence;
    }

    public boolean isDeliveryNowPrice() {
        return priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemPrice)) {
            return false;
        }
        ItemPrice that = (ItemPrice) obj;
        // Two prices with the same clientId count as equal even when their amount or type differ.
        return this.clientId.equals(that.clientId);
    }

    @Override
    public int hashCode() {
        // A null clientId hashes to 0.
        return clientId != null ? clientId.hashCode() : 0;
    }

    public boolean isFixedOrVariable() {
        return priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id
                || priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id;
    }

}
