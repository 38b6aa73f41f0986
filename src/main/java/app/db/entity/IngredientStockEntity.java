package app.db.entity;

/**
 * The stock of an ingredient (table DBINGREDIENT_STOCK_DATA).
 */
public class IngredientStockEntity {
    private String clientId;
    private String ingredientCid;
    private String stock;
    private boolean enabled;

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

}
