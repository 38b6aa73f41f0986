/*
 * Holds one cash drawer session, with its opening and closing times, the users who opened and
 * closed it and its cash totals, and reconciles two copies of it. getKey gives the client id, and
 * mergeFrom lets the copy with the later update time overwrite everything else. The UpdTime,
 * ClientData and Synced accessor pairs are second names for updateTime, extras and dirty; unlike
 * CashDrawerFlow, the add time here is its own field and not the start time.
 */
package app.db.entity;

/**
 * A cash drawer session, from opening to closing (table DBCASH_DRAWER_SESSION).
 */
public class CashDrawerSession implements Mergeable<CashDrawerSession> {
    /**
     * The merge key, never changed by mergeFrom.
     */
    private String clientId;
    private long serverId;
    /**
     * A plain int; this class neither checks it nor ties it to endTime or endUserId, so those can
     * be set in any order.
     */
    private int status;
    private long startTime;
    private long endTime;
    private long startUserId;
    private long endUserId;
    /**
     * The cash figures, from start cash to pay in and out, are kept as text and never parsed or
     * added up here.
     */
    private String startCash;
    private String actualCash;
    private String refunds;
    private String tips;
    private String sales;
    private String payInOut;
    private long addTime;
    private long updateTime;
    private String extras;
    private boolean dirty;
    private boolean enabled;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(long startUserId) {
        this.startUserId = startUserId;
    }

    public long getEndUserId() {
        return endUserId;
    }

    public void setEndUserId(long endUserId) {
        this.endUserId = endUserId;
    }

    public String getStartCash() {
        return startCash;
    }

    public void setStartCash(String startCash) {
        this.startCash = startCash;
    }

    public String getActualCash() {
        return actualCash;
    }

    public void setActualCash(String actualCash) {
        this.actualCash = actualCash;
    }

    public String getRefunds() {
        return refunds;
    }

    public void setRefunds(String refunds) {
        this.refunds = refunds;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPayInOut() {
        return payInOut;
    }

    public void setPayInOut(String payInOut) {
        this.payInOut = payInOut;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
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

    /**
     * Same field as getUpdateTime, the one mergeFrom compares.
     */
    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    /**
     * Returns extras; writing through setClientData replaces extras.
     */
    public String getClientData() {
        return extras;
    }

    public void setClientData(String clientData) {
        this.extras = clientData;
    }

    /**
     * Reads dirty as it is: setSynced(true) stores true in dirty, the same as setDirty(true).
     */
    public boolean getSynced() {
        return dirty;
    }

    public void setSynced(boolean synced) {
        this.dirty = synced;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    /** Takes the other row's values when it was updated later. */
    @Override
    public void mergeFrom(CashDrawerSession other) {
        // Takes the other copy only when it is non-null and strictly newer, for example this at
        // 1000 and other at 1500, in which case all seventeen fields below are copied; equal times
        // keep this row.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            status = other.status;
            startTime = other.startTime;
            endTime = other.endTime;
            startUserId = other.startUserId;
            endUserId = other.endUserId;
            startCash = other.startCash;
            actualCash = other.actualCash;
            refunds = other.refunds;
            tips = other.tips;
            sales = other.sales;
            payInOut = other.payInOut;
            addTime = other.addTime;
            updateTime = other.updateTime;
            extras = other.extras;
            dirty = other.dirty;
            enabled = other.enabled;
        }
    }

    /**
     * Empty, so it has no effect.
     */
    @Override
    public void reset() {
    }
}
