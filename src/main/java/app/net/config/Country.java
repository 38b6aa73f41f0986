/*
 * Gson model of a country: its id, name, local text, abbreviation, currency name and mark, and its
 * list of regions, each of which holds its own districts.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {

    @SerializedName("id")
    public long countryId;

    @SerializedName("name")
    public String name;

    @SerializedName("local_text")
    public String localText;

    @SerializedName("abbr")
    public String abbreviation;

    @SerializedName("currency_name")
    public String currencyName;

    @SerializedName("currency_mark")
    public String currencyMark;

    /**
     * Null when the JSON omits the key.
     */
    @SerializedName("regions")
    public List<Region> regions;
}
