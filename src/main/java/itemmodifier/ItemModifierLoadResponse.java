package itemmodifier;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The modifier sets changed since the version asked for, and the server's current version.
 */
public class ItemModifierLoadResponse extends ApiResponse {
    @SerializedName("modifier_version")
    public long modifierVersion;
    @SerializedName("mod_set_packs")
    public List<ModifierSetPack> packs;
}
