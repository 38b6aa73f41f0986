/*
 * Gson model of one stock unit's name and its ingredient and item usage counts, on top of the
 * shared sync fields.
 */
package app.cache.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class StockUsageRecord extends SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("ingredient_usage")
    public long ingredientUsage;

    @SerializedName("item_usage")
    public long itemUsage;

    /**
     * Builds a new record; copyFrom fills the inherited sync fields before the three own fields
     * are set.
     */
    public StockUsageRecord copy() {
        StockUsageRecord rtn = new StockUsageRecord();
        rtn.copyFrom(this);
        rtn.name = this.name;
        rtn.ingredientUsage = this.ingredientUsage;
        rtn.itemUsage = this.itemUsage;
        return rtn;
    }
}
