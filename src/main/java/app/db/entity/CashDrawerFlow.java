/*
 * Holds one cash movement of a drawer session and reconciles two copies of it by update time.
 * getKey gives the client id, and mergeFrom keeps the copy updated later. The generic accessor
 * names map onto this class's own fields: AddTime onto startTime, ClientData onto extras, UpdTime
 * onto updateTime and Synced onto dirty, so code written against those names reads and writes
 * these fields.
 */
package app.db.entity;

/**
 * A cash movement in a drawer session (table DBCASH_DRAWER_FLOW).
 */
public class CashDrawerFlow implements Mergeable<CashDrawerFlow> {
    /**
     * The merge key; mergeFrom copies every other field but never this one.
     */
    private String clientId;
    private long serverId;
    /**
     * Points at the owning session and, when set, at an order, both by string id; nothing here
     * checks that either exists.
     */
    private String drawerSessionId;
    private String relatedOrderClientId;
    private long userId;
    private int flowType;
    /**
     * The amount is text and flowType a plain int; this class gives neither a meaning or a range.
     */
    private String amount;
    private String note;
    private long startTime;
    private long updateTime;
    private long clientTime;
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

    public String getDrawerSessionId() {
        return drawerSessionId;
    }

    public void setDrawerSessionId(String drawerSessionId) {
        this.drawerSessionId = drawerSessionId;
    }

    public String getRelatedOrderClientId() {
        return relatedOrderClientId;
    }

    public void setRelatedOrderClientId(String relatedOrderClientId) {
        this.relatedOrderClientId = relatedOrderClientId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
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

    public long getUpdTime() {
        return updateTime;
    }

    public void setUpdTime(long updTime) {
        this.updateTime = updTime;
    }

    /**
     * Returns startTime, so setting the add time through this pair changes the start time too.
     */
    public long getAddTime() {
        return startTime;
    }

    public void setAddTime(long addTime) {
        this.startTime = addTime;
    }

    public String getClientData() {
        return extras;
    }

    public void setClientData(String clientData) {
        this.extras = clientData;
    }

    /**
     * Reads the dirty flag itself, not its inverse: setSynced(true) sets dirty to true, the same
     * as setDirty(true).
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
    public void mergeFrom(CashDrawerFlow other) {
        // Strictly newer wins: with this row at 500 and other at 700 all thirteen fields below are
        // copied; at 700 and 700, or with a null other, the row stays as it was.
        if (other != null && updateTime < other.updateTime) {
            serverId = other.serverId;
            drawerSessionId = other.drawerSessionId;
            relatedOrderClientId = other.relatedOrderClientId;
            userId = other.userId;
            flowType = other.flowType;
            amount = other.amount;
            note = other.note;
            startTime = other.startTime;
            updateTime = other.updateTime;
            clientTime = other.clientTime;
            extras = other.extras;
            dirty = other.dirty;
            enabled = other.enabled;
        }
    }

    /**
     * Empty, so calling it changes nothing.
     */
    @Override
    public void reset() {
    }
}
