/*
 * Links a discount to a category by two string ids and carries the shared sync columns: server id,
 * update and add times, and client data. Every accessor stores or returns its field unchanged.
 */
package app.db.entity;

/**
 * A category that a discount applies to (table DBDISCOUNT_CATEGORY).
 */
public class DiscountCategoryEntity {
    private String clientId;
    private boolean enabled;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * discountId and categoryId are plain strings; nothing here checks that either names an
     * existing row, and both stay null until set.
     */
    private String discountId;
    private String categoryId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * As in the other entity classes, the boolean getter uses the get prefix, so callers use
     * getEnabled rather than isEnabled.
     */
    public boolean getEnabled() {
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

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
