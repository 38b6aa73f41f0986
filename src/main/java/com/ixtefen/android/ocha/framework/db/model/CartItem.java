/*
 * Mutable row of a cart item, with a getter and setter for each column, merged through the
 * Mergeable contract. getKey gives clientId as the row's identity. mergeFrom overwrites every
 * other field from a second row, but only when that row's updateTime is later. Three columns also
 * have a second pair of accessor names: updTime for updateTime, pending for dirty and cartCid for
 * cartId. Each pair reads and writes the same field as the first.
 */
package com.ixtefen.android.ocha.framework.db.model;

import app.db.entity.Mergeable;

/**
 * An item of a cart kept in normal mode (table DBCART_ITEM).
 */
public class CartItem implements Mergeable<CartItem> {
    /**
     * Row identity returned by getKey; mergeFrom never copies it, so a merge keeps the key.
     */
    private String clientId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * Decides merges, because the row with the larger value wins; it is also read and written as
     * updTime.
     */
    private long updateTime;
    private long addTime;
    /**
     * Same field as pending; both accessor pairs change it.
     */
    private boolean dirty;
    /**
     * Also reached through getCartCid and setCartCid.
     */
    private String cartId;
    private String itemId;
    private String itemName;
    private String categoryId;
    private String categoryName;
    private String priceName;
    private String note;
    /**
     * Plain int with no range check; setQuantity accepts zero or negative counts.
     */
    private int quantity;
    private int sequence;
    /**
     * Kept as an unparsed string, as are modifierOptionList and itemAttributes.
     */
    private String percentageDiscountUsages;
    private String cartItemPriceId;
    private String modifierOptionList;
    private long uid;
    private long deviceId;
    private int cartItemType;
    private int returnedQuantity;
    private String unitCid;
    private String unitName;
    /**
     * Weight is a string, not a number, so merges copy it as text.
     */
    private String weight;
    private String itemAttributes;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getPercentageDiscountUsages() {
        return percentageDiscountUsages;
    }

    public void setPercentageDiscountUsages(String percentageDiscountUsages) {
        this.percentageDiscountUsages = percentageDiscountUsages;
    }

    public String getCartItemPriceId() {
        return cartItemPriceId;
    }

    public void setCartItemPriceId(String cartItemPriceId) {
        this.cartItemPriceId = cartItemPriceId;
    }

    public String getModifierOptionList() {
        return modifierOptionList;
    }

    public void setModifierOptionList(String modifierOptionList) {
        this.modifierOptionList = modifierOptionList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getCartItemType() {
        return cartItemType;
    }

    public void setCartItemType(int cartItemType) {
        this.cartItemType = cartItemType;
    }

    /**
     * Alias of getUpdateTime; both return updateTime.
     */
    public long getUpdTime() {
        return updateTime;
    }

    /**
     * Writes updateTime, so it changes which row wins a later mergeFrom.
     */
    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    /**
     * Alias of getDirty, reading the dirty field.
     */
    public boolean getPending() {
        return dirty;
    }

    /**
     * Writes dirty, so setDirty and setPending overwrite each other.
     */
    public void setPending(boolean pending) {
        this.dirty = pending;
    }

    /**
     * Alias of getCartId.
     */
    public String getCartCid() {
        return cartId;
    }

    /**
     * Writes cartId, the same field that setCartId writes.
     */
    public void setCartCid(String cartCid) {
        this.cartId = cartCid;
    }

    /**
     * Key for Mergeable: clientId, which is null if it was never set.
     */
    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartItem other) {
        // The comparison is strict. With updateTime 100 here, another row at 150 is copied in,
        // while a row at 100 or 90 changes nothing, and a null row is ignored.
        if (other != null && updateTime < other.updateTime) {
            // Every field but clientId is copied, including updateTime, so the merged row now
            // carries the newer time.
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            cartId = other.cartId;
            itemId = other.itemId;
            itemName = other.itemName;
            categoryId = other.categoryId;
            categoryName = other.categoryName;
            priceName = other.priceName;
            note = other.note;
            quantity = other.quantity;
            sequence = other.sequence;
            percentageDiscountUsages = other.percentageDiscountUsages;
            cartItemPriceId = other.cartItemPriceId;
            modifierOptionList = other.modifierOptionList;
            uid = other.uid;
            deviceId = other.deviceId;
            cartItemType = other.cartItemType;
            // The fields declared below the Mergeable methods are copied too; a new column needs a
            // line here, or merges drop it.
            returnedQuantity = other.returnedQuantity;
            unitCid = other.unitCid;
            unitName = other.unitName;
            weight = other.weight;
            itemAttributes = other.itemAttributes;
        }
    }

    /**
     * Empty, so reset leaves every field as it was.
     */
    @Override
    public void reset() {
    }


    /**
     * Returned quantity, copied by mergeFrom along with the rest of the row.
     */
    public int getReturnedQuantity() {
        return returnedQuantity;
    }

    public void setReturnedQuantity(int returnedQuantity) {
        this.returnedQuantity = returnedQuantity;
    }

    public String getUnitCid() {
        return unitCid;
    }

    public void setUnitCid(String unitCid) {
        this.unitCid = unitCid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getItemAttributes() {
        return itemAttributes;
    }

    public void setItemAttributes(String itemAttributes) {
        this.itemAttributes = itemAttributes;
    }
}
