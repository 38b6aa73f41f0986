/*
 * Holds one extra-fee row with the same shape as DiscountEntity: a name, an enabled flag, an
 * ordering int, an int type, a text value and the sync columns, each behind a plain getter and
 * setter.
 */
package app.db.entity;

/**
 * An extra fee of the shop (table DBEXTRA_FEE).
 */
public class ExtraFeeEntity {
    private String clientId;
    private long serverId;
    private String name;
    private boolean enabled;
    /**
     * The ordering field here is sortKey, while DiscountEntity names its own sortOrder; code that
     * sorts both must use each class's accessor.
     */
    private int sortKey;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * type is a bare int with no range check.
     */
    private int type;
    /**
     * value is text; callers must parse it and handle null.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
