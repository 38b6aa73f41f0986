package app.cache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * An absent stock_units key leaves the list null, not empty.
 */
public class StockUnitsUpdate extends ApiResponse {

    @SerializedName("stock_unit_version")
    public long stockUnitVersion;

    @SerializedName("stock_units")
    public List<StockUsageRecord> stockUnits;

    /** Whether the reply carries a sync version to keep for the next sync. */
    public boolean hasVersion() {
        return stockUnitVersion > 0;
    }
}
