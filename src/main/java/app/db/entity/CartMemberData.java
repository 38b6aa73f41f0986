/*
 * Holds the member linked to one cart, with the points and value redeemed, as plain fields with
 * accessors. Unlike the mergeable cart rows it has no key method and no time check: updateFrom
 * overwrites this row with another row's values whatever their times. The UpdTime and Pending
 * accessor pairs are second names for updateTime and dirty.
 */
package app.db.entity;

/**
 * The member linked to a cart in normal mode (table DBCART_MEMBER_DATA).
 */
public class CartMemberData {
    /**
     * Not copied by updateFrom, so a row keeps its own client id after taking another's values.
     */
    private String clientId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    private long updateTime;
    private long addTime;
    private boolean dirty;
    private long uid;
    private long memberId;
    private String cartCid;
    private long deviceId;
    private long clientTime;
    /**
     * Points are whole numbers in a long, while the redeemed value is kept as text; neither is
     * checked against the other here.
     */
    private long redeemPoints;
    private String redeemValue;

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getCartCid() {
        return cartCid;
    }

    public void setCartCid(String cartCid) {
        this.cartCid = cartCid;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public long getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(long redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public String getRedeemValue() {
        return redeemValue;
    }

    public void setRedeemValue(String redeemValue) {
        this.redeemValue = redeemValue;
    }

    /**
     * Reads the same field as getUpdateTime, and setUpdTime writes it.
     */
    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    /**
     * Returns the dirty flag, the same as getDirty.
     */
    public boolean getPending() {
        return dirty;
    }

    public void setPending(boolean pending) {
        this.dirty = pending;
    }

    /** Takes every value of the other row but its key. */
    public void updateFrom(CartMemberData other) {
        // Copies unconditionally, even when other is older, and a null other throws
        // NullPointerException here; every field but clientId, thirteen in all, is taken, so two
        // rows with the same key end up equal after the call.
        serverId = other.serverId;
        clientData = other.clientData;
        enabled = other.enabled;
        updateTime = other.updateTime;
        addTime = other.addTime;
        dirty = other.dirty;
        uid = other.uid;
        memberId = other.memberId;
        cartCid = other.cartCid;
        deviceId = other.deviceId;
        clientTime = other.clientTime;
        redeemPoints = other.redeemPoints;
        redeemValue = other.redeemValue;
    }

}
