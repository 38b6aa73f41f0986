/*
 * Gson body carrying only the tax version number; if the JSON omits it, it stays 0.
 */
package tax2;

import com.google.gson.annotations.SerializedName;

public class TaxVersionResponse {
    @SerializedName("tax_version")
    public long taxVersion;
}
