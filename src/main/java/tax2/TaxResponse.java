/*
 * Gson body wrapping a single Tax under the "tax" key.
 */
package tax2;

import com.google.gson.annotations.SerializedName;

import tax.Tax;

public class TaxResponse {
    @SerializedName("tax")
    public Tax tax;
}
