/*
 * Gson model of a district, carrying its own id and names plus the ids of the region and country
 * it belongs to.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

public class District {
    @SerializedName("id")
    public long districtId;

    @SerializedName("name")
    public String name;

    @SerializedName("local_text")
    public String localText;

    @SerializedName("region_id")
    public long regionId;

    @SerializedName("country_id")
    public long countryId;
}
