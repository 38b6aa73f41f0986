package itemmodifier;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ingredient.model.ItemIngredient;
import app.modifier.model.ModifierGroup;
import app.modifier.model.ModifierItemLink;
import app.modifier.model.ModifierSet;

/**
 * A modifier set as the server sends and takes it: the set with its options, the items it is
 * linked to and the ingredients its options use.
 */
public class ModifierSetPack {
    @SerializedName("mod_set")
    public ModifierSet modSet;
    @SerializedName("mod_options")
    public List<ModifierGroup> options;
    @SerializedName("item_mod_sets")
    public List<ModifierItemLink> itemLinks;
    @SerializedName("option_ingredients")
    public List<ItemIngredient> optionIngredients;
}
