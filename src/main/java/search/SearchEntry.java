/*
 * Gson-mapped search item carrying an integer type and a string value.
 */
package search;

import com.google.gson.annotations.SerializedName;

public class SearchEntry {

    @SerializedName("type")
    public int type;

    @SerializedName("value")
    public String value;
}
