/*
 * Holds one extra-fee row of a cart and reconciles it with another copy of the same row. Copies
 * are paired by getKey, which is the client id, and mergeFrom keeps whichever copy was updated
 * later, field by field except that key. Several accessor pairs are second names for the same
 * fields: the UpdTime pair for updateTime, the Pending pair for dirty and the CartCid pair for
 * cartId, so writing through either name changes the one value.
 */
package app.db.entity;

/**
 * An extra fee of a cart in normal mode (table DBCART_EXTRA_FEE).
 */
public class CartExtraFee implements Mergeable<CartExtraFee> {
    /**
     * The row's key: getKey returns it and mergeFrom never overwrites it, so a merge can't move a
     * row to another key.
     */
    private String clientId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * The timestamp that mergeFrom compares; the UpdTime accessors read and write this same field.
     */
    private long updateTime;
    private long addTime;
    private boolean dirty;
    private String cartId;
    private long uid;
    private long deviceId;
    private int section;
    private int sequence;
    private String text;
    private String textEn;
    /**
     * Amounts such as percent and value are kept as text and are copied as strings, never parsed,
     * in this class.
     */
    private String percent;
    private int type;
    private String extraFeeId;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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

    /**
     * Same field as getCartId, so a value set through setCartCid is what getCartId returns.
     */
    public String getCartCid() {
        return cartId;
    }

    public void setCartCid(String cartCid) {
        this.cartId = cartCid;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CartExtraFee other) {
        // The later update wins, strictly: with this row at 100 and the other at 150 every field
        // below is copied, while with both at 150, the other at 120, or a null other, nothing
        // changes.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            cartId = other.cartId;
            uid = other.uid;
            deviceId = other.deviceId;
            section = other.section;
            sequence = other.sequence;
            text = other.text;
            textEn = other.textEn;
            percent = other.percent;
            type = other.type;
            extraFeeId = other.extraFeeId;
            value = other.value;
        }
    }

    /**
     * Nothing to clear: the method is empty, so calling it leaves every field as it was.
     */
    @Override
    public void reset() {
    }

    /**
     * Both isActive and isArchived derive from the enabled flag, so exactly one of them is true
     * for any row.
     */
    public boolean isActive() {
        return enabled;
    }

    /** A disabled row is kept as archived. */
    public boolean isArchived() {
        return !enabled;
    }

}
