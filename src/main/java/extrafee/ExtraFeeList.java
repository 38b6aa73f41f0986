/*
 * Gson wrapper for a JSON body whose "extra_fees" array holds the extra fee attributes.
 */
package extrafee;

import com.google.gson.annotations.SerializedName;

import extrafee.model.ModifierAttribute;

import java.util.List;

public class ExtraFeeList {
    @SerializedName("extra_fees")
    public List<ModifierAttribute> extraFees;
}
