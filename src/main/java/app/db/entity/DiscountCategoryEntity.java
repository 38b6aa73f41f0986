package app.db.entity;

/**
 * A category that a discount applies to (table DBDISCOUNT_CATEGORY).
 */
public class DiscountCategoryEntity {
    private String clientId;
    private boolean enabled;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
