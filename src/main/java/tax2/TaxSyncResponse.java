/*
 * Response that pairs a synced tax list with a tax version number.
 */
package tax2;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;
import tax.Tax;

import java.util.List;

public class TaxSyncResponse extends ApiResponse {
    @SerializedName("taxes")
    public List<Tax> taxes;
    @SerializedName("tax_version")
    public long taxVersion;
}
