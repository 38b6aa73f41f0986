/*
 * Holds the stock row of one ingredient: the ingredient's client id, its stock and low threshold
 * as text, an enabled flag and the sync columns, each behind a plain getter and setter.
 */
package app.db.entity;

/**
 * The stock of an ingredient (table DBINGREDIENT_STOCK_DATA).
 */
public class IngredientStockEntity {
    private String clientId;
    /**
     * ingredientCid is the only link to the ingredient, and nothing here checks that it names an
     * existing one.
     */
    private String ingredientCid;
    /**
     * stock and thresholdLow are Strings, so comparing the stock against the threshold needs both
     * parsed first, and either may be null.
     */
    private String stock;
    private boolean enabled;
    private long serverId;
    /**
     * updTime and addTime start at 0 until set.
     */
    private long updTime;
    private long addTime;
    private String clientData;
    private String thresholdLow;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getIngredientCid() {
        return ingredientCid;
    }

    public void setIngredientCid(String ingredientCid) {
        this.ingredientCid = ingredientCid;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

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

    public String getThresholdLow() {
        return thresholdLow;
    }

    public void setThresholdLow(String thresholdLow) {
        this.thresholdLow = thresholdLow;
    }
}
