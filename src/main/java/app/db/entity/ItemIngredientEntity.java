package app.db.entity;

/**
 * An ingredient used by an item (table DBITEM_INGREDIENT_DATA).
 */
public class ItemIngredientEntity {
    private String clientId;
    private String itemCid;
    private String ingredientCid;
    private String amount;
    private boolean enabled;
    private boolean needsSync;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getItemCid() {
        return itemCid;
    }

    public void setItemCid(String itemCid) {
        this.itemCid = itemCid;
    }

    public String getIngredientCid() {
        return ingredientCid;
    }

    public void setIngredientCid(String ingredientCid) {
        this.ingredientCid = ingredientCid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getNeedsSync() {
        return needsSync;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

}
