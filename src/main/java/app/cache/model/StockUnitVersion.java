/*
 * Gson model holding the single stock_unit_version number read from a JSON reply.
 */
package app.cache.model;

import com.google.gson.annotations.SerializedName;

public class StockUnitVersion {

    @SerializedName("stock_unit_version")
    public long stockUnitVersion;
}
