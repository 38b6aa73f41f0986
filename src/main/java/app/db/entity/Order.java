/*
 * Holds one order row as plain mutable fields: amounts kept as text, several separate time
 * columns, status and source ints, and flags for dirty, enabled and finished. Every accessor
 * stores or returns its field unchanged. getUpdTime and setUpdTime are a second accessor pair over
 * updateTime.
 */
package app.db.entity;

/**
 * An order kept in normal mode (table DBORDER).
 */
public class Order {
    private String clientId;
    private long serverId;
    private String clientData;
    /**
     * updateTime is reached through both getUpdateTime and getUpdTime, so a write through either
     * name shows through both.
     */
    private long updateTime;
    private long addTime;
    /**
     * status, appType and provider are bare ints; nothing here checks their ranges.
     */
    private int status;
    private long uid;
    private String cashierName;
    /**
     * moneyRounding and moneyPayable are Strings, so callers must parse them before any arithmetic
     * and handle null when they are unset.
     */
    private String moneyRounding;
    private String moneyPayable;
    /**
     * clientTime, orderTime, addTime and updateTime are four independent longs, each 0 until set;
     * setting one never moves another.
     */
    private long clientTime;
    /**
     * cartCid is only a string reference to a cart; nothing here loads the cart or checks that it
     * exists.
     */
    private String cartCid;
    private String orderPack;
    private String taxInvoice;
    /**
     * dirty, enabled and finished all start false, so a new order is disabled and unfinished until
     * the setters change them.
     */
    private boolean dirty;
    private boolean enabled;
    private long orderTime;
    private boolean finished;
    private long deviceId;
    private int appType;
    private int provider;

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

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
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

    /**
     * This second accessor pair over updateTime uses the shorter name that other entities here,
     * such as DiscountEntity, use for their own update time.
     */
    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

}
