/*
 * Holds one category row as seven plain fields with getters and setters and no other logic. Its
 * field names are the same strings that DBCategoryDao uses as entity-side names, from clientId to
 * clientData.
 */
package com.ixtefen.android.ocha.framework.db.model;

/**
 * A category of the shop's items (table DBCATEGORY).
 */
public class DBCategory {
    private String clientId;
    /**
     * serverId, enabled, updTime and addTime are primitives, so a new instance reads 0 or false
     * until they are set. DBCategoryDao declares their types as Long and Boolean.
     */
    private long serverId;
    private String name;
    private boolean enabled;
    private long updTime;
    private long addTime;
    private String clientData;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is named getEnabled rather than isEnabled.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
}
