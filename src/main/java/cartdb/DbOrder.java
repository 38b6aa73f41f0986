/*
 * Stores an order row as plain fields with get/set pairs and reconciles two copies of it by update
 * time. UpdTime and Deleted are second names for updateTime and dirty, so either name reads and
 * writes the same field. The order refers to its cart only through the cartCid string, and nothing
 * here loads that cart. getKey returns clientId, and mergeFrom copies every other field from a
 * strictly newer copy.
 */
package cartdb;

import app.db.entity.Mergeable;

/**
 * An order kept on a host or slave device (table DBHOST_ORDER).
 */
public class DbOrder implements Mergeable<DbOrder> {
    private String clientId;
    private long hostId;
    private long serverId;
    private String clientData;
    private boolean enabled;
    /**
     * Shared by the UpdateTime and UpdTime accessors; this is the only value mergeFrom compares.
     */
    private long updateTime;
    private long addTime;
    /**
     * Backs both the Dirty and the Deleted accessors, so setDeleted(false) also clears the dirty
     * flag.
     */
    private boolean dirty;
    private int status;
    private long uid;
    private String cashierName;
    /**
     * Amounts are held as strings and copied as-is; no arithmetic is done on them here.
     */
    private String moneyRounding;
    private String moneyPayable;
    /**
     * Carried through merges but never compared, so ordering depends on updateTime alone.
     */
    private long clientTime;
    /**
     * Plain string; setting it neither loads nor checks anything.
     */
    private String cartCid;
    private String orderPack;
    /**
     * orderPack and taxInvoice are stored as whole strings and copied unchanged by mergeFrom.
     */
    private String taxInvoice;
    private long deviceId;
    /**
     * appType and provider are bare ints, and no range is checked when they are set.
     */
    private int appType;
    private int provider;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getMoneyRounding() {
        return moneyRounding;
    }

    public void setMoneyRounding(String moneyRounding) {
        this.moneyRounding = moneyRounding;
    }

    public String getMoneyPayable() {
        return moneyPayable;
    }

    public void setMoneyPayable(String moneyPayable) {
        this.moneyPayable = moneyPayable;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public String getCartCid() {
        return cartCid;
    }

    public void setCartCid(String cartCid) {
        this.cartCid = cartCid;
    }

    public String getOrderPack() {
        return orderPack;
    }

    public void setOrderPack(String orderPack) {
        this.orderPack = orderPack;
    }

    public String getTaxInvoice() {
        return taxInvoice;
    }

    public void setTaxInvoice(String taxInvoice) {
        this.taxInvoice = taxInvoice;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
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

    @Override
    public String getKey() {
        // mergeFrom does not copy clientId, so this key stays the same across merges.
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(DbOrder other) {
        // With updateTime 1000 here and 1200 in other, every field below is copied and updateTime
        // becomes 1200. With 1200 here against 1000, with equal values, or with a null other, this
        // row is left as it was.
        if (other != null && updateTime < other.updateTime) {
            hostId = other.hostId;
            serverId = other.serverId;
            clientData = other.clientData;
            enabled = other.enabled;
            // Copied along with the data, so the merged row now carries the newer time and a
            // repeat merge from the same other does nothing.
            updateTime = other.updateTime;
            addTime = other.addTime;
            dirty = other.dirty;
            status = other.status;
            uid = other.uid;
            cashierName = other.cashierName;
            moneyRounding = other.moneyRounding;
            moneyPayable = other.moneyPayable;
            clientTime = other.clientTime;
            cartCid = other.cartCid;
            orderPack = other.orderPack;
            taxInvoice = other.taxInvoice;
            deviceId = other.deviceId;
            appType = other.appType;
            provider = other.provider;
        }
    }

    /**
     * Empty because there are no cached children to drop.
     */
    @Override
    public void reset() {
    }

}
