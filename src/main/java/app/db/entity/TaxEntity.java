/*
 * Plain data holder for one tax row: ids, a name, int codes for type and pricing mode, two sort
 * keys, three flags and a percent kept as text, with only getters and setters.
 */
package app.db.entity;

/**
 * A tax or service charge (table DBTAX).
 */
public class TaxEntity {
    private String clientId;
    private long serverId;
    private String name;
    /**
     * type and pricingMode are int codes; this class names no values and each reads 0 until set.
     */
    private int type;
    /**
     * enabled and active are separate flags with their own setters, so setting one leaves the
     * other as it was.
     */
    private boolean enabled;
    private int sortKey;
    /**
     * A second ordering key beside sortKey; each is set on its own, and neither is derived from
     * the other.
     */
    private int serviceChargeSortKey;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * Stored as a String, so a caller must parse it before using it as a number; a null or
     * non-numeric text reaches that caller unchanged.
     */
    private String percent;
    private int pricingMode;
    private boolean active;
    private boolean itemSpecific;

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

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getPricingMode() {
        return pricingMode;
    }

    public void setPricingMode(int pricingMode) {
        this.pricingMode = pricingMode;
    }

    /**
     * isActive and isItemSpecific use the is prefix, while getEnabled does not.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isItemSpecific() {
        return itemSpecific;
    }

    public void setItemSpecific(boolean itemSpecific) {
        this.itemSpecific = itemSpecific;
    }
}
