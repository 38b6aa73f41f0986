/*
 * Serializable Gson model of a shop's address. Region and district are stored as ids, and the
 * @LocalOnly fields under underscore-prefixed keys hold their names alongside.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.order2.LocalOnly;

public class ShopAddress implements Serializable{
    @SerializedName("location_id")
    public String locationId;

    @SerializedName("street_address")
    public String streetAddress;

    @SerializedName("postal_code")
    public String postalCode;

    @SerializedName("region_id")
    public long regionId;

    @LocalOnly
    @SerializedName("_region_name")
    public String regionName;

    @SerializedName("district_id")
    public long districtId;

    @LocalOnly
    @SerializedName("_district_name")
    public String districtName;

    /**
     * Boxed, so it can be null, unlike the primitive region and district ids, which default to 0.
     */
    @SerializedName("country_id")
    public Long countryId;
}
