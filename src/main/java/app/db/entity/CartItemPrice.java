/*
 * Holds the price chosen for one cart item and reconciles two copies of it. getKey gives the
 * client id that pairs copies, and mergeFrom lets the copy with the later update time overwrite
 * every other field. The accessor pairs UpdTime, Pending, CartItemCid and ItemCid are further
 * names for updateTime, dirty and cartItemId, so they read and write those same fields.
 */
package app.db.entity;

/**
 * The price chosen for a cart item in normal mode (table DBCART_ITEM_PRICE).
 */
public class CartItemPrice implements Mergeable<CartItemPrice> {
    /**
     * Returned by getKey as the merge key and left untouched by mergeFrom.
     */
    private String clientId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    private long updateTime;
    private long addTime;
    private boolean dirty;
    /**
     * Reached by three accessor pairs: CartItemId, CartItemCid and ItemCid all read and write this
     * one field, so setting any of them changes what the others return.
     */
    private String cartItemId;
    private String itemPriceId;
    private String name;
    /**
     * Kept as text, like the name, and copied as is.
     */
    private String price;
    private long uid;
    private long deviceId;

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

    public String getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public String getItemPriceId() {
        return itemPriceId;
    }

    public void setItemPriceId(String itemPriceId) {
        this.itemPriceId = itemPriceId;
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

    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    public boolean getPending() {
        return dirty;
    }

    public void setPending(boolean pending) {
        this.dirty = pending;
    }

    public String getCartItemCid() {
        return cartItemId;
    }

    public void setCartItemCid(String cartItemCid) {
        this.cartItemId = cartItemCid;
    }

    /**
     * Reads cartItemId; the item price id has its own accessor, getItemPriceId.
     */
    public String getItemCid() {
        return cartItemId;
    }

    public void setItemCid(String itemCid) {
        this.cartItemId = itemCid;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartItemPrice other) {
        // Copies only when the other row is non-null and strictly newer: this at 200 and other at
        // 300 copies all twelve fields below, while equal times keep this row's values, so merging
        // identical copies changes nothing.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            cartItemId = other.cartItemId;
            itemPriceId = other.itemPriceId;
            name = other.name;
            price = other.price;
            uid = other.uid;
            deviceId = other.deviceId;
        }
    }

    /**
     * Empty, so it has no effect on the row.
     */
    @Override
    public void reset() {
    }

}
