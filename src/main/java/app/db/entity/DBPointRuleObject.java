package app.db.entity;

/**
 * An object that a member point rule covers (table DBPOINT_RULE_OBJECT).
 */
public class DBPointRuleObject {
    private String objectId;
    private long version;
    private boolean enabled;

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

}
