/*
 * Plain holder for one row that ties a modifier set to an item, with a getter and setter per field
 * and no other logic. These are the rows that DBItem.getModSets loads, by matching itemClientId
 * against the item's clientId.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A modifier set linked to an item (table DBITEM_MOD_SET).
 */
public class DBItemModSet {
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * DBItemModSetDao stores this in the ITEM_CID column. Its value is compared with DBItem's
     * clientId when an item loads its mod sets.
     */
    private String itemClientId;
    /**
     * Stored in MOD_SET_CID. Nothing in this class resolves it to another object, so a caller has
     * to look it up itself.
     */
    private String modSetClientId;
    /**
     * A plain int. DBItem.getModSets adds no sort, so any ordering by sequence is up to the
     * caller.
     */
    private int sequence;
    private boolean active;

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

    public String getItemClientId() {
        return itemClientId;
    }

    public void setItemClientId(String itemClientId) {
        this.itemClientId = itemClientId;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
