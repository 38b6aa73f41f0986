package app.db.entity;

/**
 * A table of the shop (table DBTABLE_DATA).
 */
public class TableEntity {
    private String clientId;
    private String areaClientId;
    private String name;
    private boolean enabled;
    private int sortKey;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAreaClientId() {
        return areaClientId;
    }

    public void setAreaClientId(String areaClientId) {
        this.areaClientId = areaClientId;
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

}
