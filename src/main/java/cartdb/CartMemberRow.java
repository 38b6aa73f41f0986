/*
 * Keeps the member attached to a cart, with point and reward counters, as plain fields plus a
 * merge that lets the copy with the later update time win. cartCid and memberId are carried as
 * plain values, and nothing here loads the rows they name. UsePoint, UpdTime and Deleted are
 * second names for redeemPoints, updateTime and dirty, so writes through either name change the
 * same value. getKey returns clientId, which mergeFrom never overwrites.
 */
package cartdb;

import app.db.entity.Mergeable;

/**
 * The member linked to a host cart (table DBHOST_CART_MEMBER).
 */
public class CartMemberRow implements Mergeable<CartMemberRow> {
    private String clientId;
    private long hostId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * Shared by the UpdateTime and UpdTime accessors; this is the only field mergeFrom compares.
     */
    private long updateTime;
    private long addTime;
    /**
     * Backs both the Dirty and the Deleted accessors.
     */
    private boolean dirty;
    /**
     * Copied by mergeFrom but not compared: a copy with a larger clientTime and a smaller
     * updateTime still loses.
     */
    private long clientTime;
    private long uid;
    private long memberId;
    private String cartCid;
    private long deviceId;
    /**
     * Also written by setUsePoint and read by getUsePoint, so the two names always show the same
     * number.
     */
    private long redeemPoints;
    /**
     * Held as text while redeemPoints is a long; each one is set on its own.
     */
    private String redeemValue;
    /**
     * points, rewards and maxRewards are independent longs; no setter checks one against another.
     */
    private long points;
    private long rewards;
    private String memberInfo;
    private long maxRewards;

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

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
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

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getRewards() {
        return rewards;
    }

    public void setRewards(long rewards) {
        this.rewards = rewards;
    }

    public String getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(String memberInfo) {
        this.memberInfo = memberInfo;
    }

    public long getMaxRewards() {
        return maxRewards;
    }

    public void setMaxRewards(long maxRewards) {
        this.maxRewards = maxRewards;
    }

    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    public boolean getDeleted() {
        return dirty;
    }

    public void setDeleted(boolean deleted) {
        this.dirty = deleted;
    }

    public long getUsePoint() {
        return redeemPoints;
    }

    public void setUsePoint(long usePoint) {
        this.redeemPoints = usePoint;
    }

    @Override
    public String getKey() {
        // Returns clientId, the one field mergeFrom leaves alone, so a merged row keeps its
        // identity.
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartMemberRow other) {
        // Runs only for a non-null, strictly newer other: with updateTime 500 here and 700 there,
        // every field below is copied and updateTime becomes 700. Equal times leave this row
        // unchanged.
        if (other != null && updateTime < other.updateTime) {
            hostId = other.hostId;
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            clientTime = other.clientTime;
            uid = other.uid;
            memberId = other.memberId;
            cartCid = other.cartCid;
            deviceId = other.deviceId;
            redeemPoints = other.redeemPoints;
            redeemValue = other.redeemValue;
            points = other.points;
            rewards = other.rewards;
            memberInfo = other.memberInfo;
            maxRewards = other.maxRewards;
        }
    }

    /**
     * Empty because there is no cached state to clear.
     */
    @Override
    public void reset() {
    }

}
