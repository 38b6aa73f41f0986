/*
 * Gson body that carries only the extra fee version number.
 */
package extrafee;

import com.google.gson.annotations.SerializedName;

public class ExtraFeeVersionResponse {
    @SerializedName("extra_fee_version")
    public long extraFeeVersion;
}
