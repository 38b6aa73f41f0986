/*
 * Gson-mapped location list section: a version number and one Country as its data.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import app.net.config.Country;

public class LocationListResponse {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public Country data;

}
