/*
 * Holds one point-rule object row as plain fields with a getter and setter each, stored and
 * returned as given.
 */
package app.db.entity;

/**
 * An object that a member point rule covers (table DBPOINT_RULE_OBJECT).
 */
public class DBPointRuleObject {
    /**
     * The covered object is named by a string id and ruleType by a plain int; this class gives
     * neither a range or meaning.
     */
    private String objectId;
    /**
     * Kept beside updTime as a separate number; nothing in this class raises or compares either.
     */
    private long version;
    private boolean enabled;
    /**
     * There is no getKey or merge method here, so this client id is only data to this class.
     */
    private String clientId;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    private int ruleType;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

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

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
}
