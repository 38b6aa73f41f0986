package itemmodifier;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The modifier sets as the server stored them, and its version after the update.
 */
public class ItemModifierUpdateResponse extends ApiResponse {
    @SerializedName("modifier_version")
    public long modifierVersion;
    @SerializedName("mod_set_packs")
    public List<ModifierSetPack> packs;
}
