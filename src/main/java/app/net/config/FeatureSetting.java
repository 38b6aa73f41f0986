/*
 * Gson pair of a feature field id and its string value, where "1" means enabled.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

public class FeatureSetting {
    @SerializedName("field")
    public int fieldId;

    @SerializedName("value")
    public String value;

}
