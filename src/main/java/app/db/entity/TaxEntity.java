package app.db.entity;

/**
 * A tax or service charge (table DBTAX).
 */
public class TaxEntity {
    private String clientId;
    private long serverId;
    private String name;
    private int type;
    private boolean enabled;
    private int sortKey;
    private int serviceChargeSortKey;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getServiceChargeSortKey() {
        return serviceChargeSortKey;
    }

    public void setServiceChargeSortKey(int serviceChargeSortKey) {
        this.serviceChargeSortKey = serviceChargeSortKey;
    }

}
