package itemmodifier;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The modifier sets changed on this device, to be stored on the server.
 */
public class ItemModifierUpdateRequest {
    @SerializedName("mod_set_packs")
    public List<ModifierSetPack> packs;
}
