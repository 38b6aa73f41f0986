/*
 * Gson model of a region inside a country, with its ids, names and the list of districts it
 * contains.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Region {
    @SerializedName("id")
    public long regionId;

    @SerializedName("name")
    public String name;

    @SerializedName("local_text")
    public String localText;

    @SerializedName("country_id")
    public long countryId;

    @SerializedName("districts")
    public List<District> districts;
}
