/*
 * Carries the extra fee list for a sync together with an extra fee version number, both filled by
 * Gson.
 */
package extrafee;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;
import extrafee.model.ModifierAttribute;

import java.util.List;

public class ExtraFeeSyncResponse extends ApiResponse {
    @SerializedName("extra_fees")
    public List<ModifierAttribute> extraFees;
    @SerializedName("extra_fee_version")
    public long extraFeeVersion;
}
