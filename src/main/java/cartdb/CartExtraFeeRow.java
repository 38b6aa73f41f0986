/*
 * Holds one extra-fee row of a cart as plain fields with get/set pairs, and lets two copies of the
 * same row be reconciled by update time. Accessor pairs under a second name (UpdTime, Deleted,
 * CartCid) read and write the same fields as UpdateTime, Dirty and CartId, so a write through
 * either name changes the one value. getKey exposes clientId as the row's identity, and mergeFrom
 * copies every other field from a newer copy while leaving clientId as it is.
 */
package cartdb;

import app.db.entity.Mergeable;

/**
 * An extra fee on a host cart (table DBHOST_CART_EXTRA_FEE).
 */
public class CartExtraFeeRow implements Mergeable<CartExtraFeeRow> {
    private String clientId;
    private long hostId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * Shared by getUpdateTime/setUpdateTime and getUpdTime/setUpdTime; mergeFrom compares only
     * this value to decide which copy wins.
     */
    private long updateTime;
    private long addTime;
    /**
     * Backs both the Dirty and the Deleted accessors, so setDeleted(true) also makes getDirty()
     * return true.
     */
    private boolean dirty;
    /**
     * Backs both the CartId and the CartCid accessors.
     */
    private String cartId;
    private long deviceId;
    private int section;
    private int sequence;
    private String text;
    private String textEn;
    private String percent;
    private String value;
    private int type;
    private String extraFeeId;
    private long uid;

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

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtraFeeId() {
        return extraFeeId;
    }

    public void setExtraFeeId(String extraFeeId) {
        this.extraFeeId = extraFeeId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getCartCid() {
        return cartId;
    }

    public void setCartCid(String cartCid) {
        this.cartId = cartCid;
    }

    @Override
    public String getKey() {
        // mergeFrom never overwrites clientId, so the key returned here stays the same through a
        // merge.
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartExtraFeeRow other) {
        // Strict less-than: with updateTime 100 here and 150 in other, every field below is copied
        // and updateTime becomes 150. With 100 in both, or with a null other, nothing changes, so
        // a tie keeps this row's values.
        if (other != null && updateTime < other.updateTime) {
            hostId = other.hostId;
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            // Copied along with the data, so a second merge from the same other does nothing
            // because the times are then equal.
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            cartId = other.cartId;
            deviceId = other.deviceId;
            section = other.section;
            sequence = other.sequence;
            text = other.text;
            textEn = other.textEn;
            percent = other.percent;
            value = other.value;
            type = other.type;
            extraFeeId = other.extraFeeId;
            uid = other.uid;
        }
    }

    /**
     * Empty because this row keeps no cached state to drop.
     */
    @Override
    public void reset() {
    }

}
