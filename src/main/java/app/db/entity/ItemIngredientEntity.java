/*
 * Ties an ingredient to an item, or to another object named by objectCid and objectType, with an
 * amount, a unit and a stock type. Each field has a plain getter and setter. setAvailable is the
 * only member with behaviour of its own, and it only forwards to setEnabled, so both write the
 * same flag that getEnabled reads.
 */
package app.db.entity;

/**
 * An ingredient used by an item (table DBITEM_INGREDIENT_DATA).
 */
public class ItemIngredientEntity {
    private String clientId;
    /**
     * itemCid, objectCid and objectType are separate fields; nothing here requires one or the
     * other to be set, or keeps them consistent.
     */
    private String itemCid;
    private String ingredientCid;
    /**
     * amount is text that the caller parses, together with the unit in ingredientUnitCid; null
     * means it was never set.
     */
    private String amount;
    private boolean enabled;
    /**
     * The flag is named needsSync here, whereas the grid entities name theirs needSync; the
     * accessors follow each field's name.
     */
    private boolean needsSync;
    private long serverId;
    private long updTime;
    private long addTime;
    private String clientData;
    /**
     * stockType is a bare int with no range check.
     */
    private int stockType;
    private String ingredientUnitCid;
    private String objectCid;
    private int objectType;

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

    /** setEnabled, under the name that the ingredient sync calls: a link to a disabled ingredient is off. */
    public void setAvailable(boolean available) {
        setEnabled(available);
    }

    public boolean getNeedsSync() {
        return needsSync;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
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

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getIngredientUnitCid() {
        return ingredientUnitCid;
    }

    public void setIngredientUnitCid(String ingredientUnitCid) {
        this.ingredientUnitCid = ingredientUnitCid;
    }

    public String getObjectCid() {
        return objectCid;
    }

    public void setObjectCid(String objectCid) {
        this.objectCid = objectCid;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
