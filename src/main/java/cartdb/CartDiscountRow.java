/*
 * Holds one discount row of a host cart and merges copies of it by update time. getKey gives the
 * client id, and mergeFrom replaces every field but the client id with the other row's when the
 * other was updated later. Some accessors are second names for the same fields: updTime for
 * updateTime, deleted for dirty and cartCid for cartId, so setting either name changes the one
 * field.
 */
package cartdb;

import app.db.entity.Mergeable;

/**
 * A discount on a host cart (table DBHOST_CART_DISCOUNT).
 */
public class CartDiscountRow implements Mergeable<CartDiscountRow> {
    private String clientId;
    private long hostId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    private long updateTime;
    private long addTime;
    /**
     * Also read and written as deleted through getDeleted and setDeleted.
     */
    private boolean dirty;
    private String cartId;
    private String discountId;
    private String name;
    private String value;
    private int discountType;
    private int quantity;
    private long uid;
    private long deviceId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getHostId() {
        return hostId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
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

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    /**
     * Same field as getUpdateTime, the one that mergeFrom compares.
     */
    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    /**
     * Returns dirty; there is no separate deleted field.
     */
    public boolean getDeleted() {
        return dirty;
    }

    public void setDeleted(boolean deleted) {
        this.dirty = deleted;
    }

    /**
     * Same field as getCartId.
     */
    public String getCartCid() {
        return cartId;
    }

    public void setCartCid(String cartCid) {
        this.cartId = cartCid;
    }

    /**
     * Rows are matched by client id, so the key stays null until setClientId is called.
     */
    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartDiscountRow other) {
        // Only a strictly later time wins: with equal times, say both 1000, this row keeps its
        // values, and a null other changes nothing.
        if (other != null && updateTime < other.updateTime) {
            hostId = other.hostId;
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            cartId = other.cartId;
            discountId = other.discountId;
            name = other.name;
            value = other.value;
            discountType = other.discountType;
            quantity = other.quantity;
            uid = other.uid;
            deviceId = other.deviceId;
        }
    }

    /**
     * Leaves every field as it is, including dirty.
     */
    @Override
    public void reset() {
    }

}
