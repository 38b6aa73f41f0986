/*
 * Gson body holding the "taxes" array as a list of Tax.
 */
package tax2;

import com.google.gson.annotations.SerializedName;

import tax.Tax;

import java.util.List;

public class TaxListResponse {
    @SerializedName("taxes")
    public List<Tax> taxes;
}
