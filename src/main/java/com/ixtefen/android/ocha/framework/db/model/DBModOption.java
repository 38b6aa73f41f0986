/*
 * Mutable holder for one DBMOD_OPTION row: a named, priced option with a sequence number and the
 * client id of its modifier set. These sit beside the shared clientId, enabled, serverId, time and
 * clientData fields. Getters and setters pass values through with no validation.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * An option of a modifier set (table DBMOD_OPTION).
 */
public class DBModOption {
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * Stored in MOD_SET_CID. It is a bare string, so nothing here checks it against
     * DBModSet.clientId or keeps the two in step when either one changes.
     */
    private String modSetClientId;
    /**
     * Any int is accepted, and the value is 0 if it was never set. This class does no sorting by
     * it.
     */
    private int sequence;
    private String name;
    /**
     * The price is held as text and may be null. No parsing, rounding or sign check is done here.
     */
    private String price;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUpdTime() {
        return updTime;
    }

    public void setUpdTime(long updTime) {
        this.updTime = updTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public String getModSetClientId() {
        return modSetClientId;
    }

    public void setModSetClientId(String modSetClientId) {
        this.modSetClientId = modSetClientId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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
}
