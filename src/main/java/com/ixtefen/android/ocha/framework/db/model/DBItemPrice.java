/*
 * Plain holder for one price row of a menu item, with a getter and setter per field and no other
 * logic. DBItem.getPrices returns lists of these, linked back to the item through itemClientId.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A price of a menu item (table DBITEM_PRICE).
 */
public class DBItemPrice {
    private String clientId;
    /**
     * Compared with DBItem's clientId when the item loads its prices. It must hold that clientId,
     * not the item's serverId, or the price will not be found.
     */
    private String itemClientId;
    private String name;
    /**
     * Kept as a String, so a caller has to parse it before any arithmetic.
     */
    private String price;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * A plain int. getPrices adds no ordering, so sorting by sequence is left to the caller.
     */
    private int sequence;
    private int priceType;
    private long nextAcceptChange;
    /**
     * The only boxed flag in the class, so it can be null, and unboxing a null from its getter
     * into a boolean throws NullPointerException.
     */
    private Boolean pendingDeliveryPriceChange;
    /**
     * Unlike pendingDeliveryPriceChange, this is a primitive boolean, so it defaults to false and
     * can never be null.
     */
    private boolean active;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getItemClientId() {
        return itemClientId;
    }

    public void setItemClientId(String itemClientId) {
        this.itemClientId = itemClientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public long getNextAcceptChange() {
        return nextAcceptChange;
    }

    public void setNextAcceptChange(long nextAcceptChange) {
        this.nextAcceptChange = nextAcceptChange;
    }

    public Boolean getPendingDeliveryPriceChange() {
        return pendingDeliveryPriceChange;
    }

    public void setPendingDeliveryPriceChange(Boolean pendingDeliveryPriceChange) {
        this.pendingDeliveryPriceChange = pendingDeliveryPriceChange;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
