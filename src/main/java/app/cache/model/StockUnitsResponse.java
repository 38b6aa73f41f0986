/*
 * Gson model wrapping the stock_units JSON array as a list of usage records.
 */
package app.cache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockUnitsResponse {

    @SerializedName("stock_units")
    public List<StockUsageRecord> stockUnits;

}
