package itemmodifier;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the modifier sets changed since the version the app holds.
 */
public class ItemModifierLoadRequest {
    @SerializedName("modifier_version")
    public long modifierVersion;
}
