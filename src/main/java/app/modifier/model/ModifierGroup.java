/*
 * Gson model of one option within a modifier set. The transient display name, ingredient list and
 * parent ingredient are runtime-only, so Gson skips them. copyGroupFrom makes a copy that rebuilds
 * the option list but shares the parent reference.
 */
package app.modifier.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.ingredient.model.Ingredient;
import app.ingredient.model.ItemIngredient;
import base.SyncEntity;

public class ModifierGroup extends SyncEntity {

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public BigDecimal price;

    //runtime only, not serialized

    public transient String displayName = null;

    public transient List<ItemIngredient> itemOptions = null;

    public transient Ingredient parentGroup = null;

    /**
     * Does nothing when copy is null. If the source has no itemOptions, this object's own list is
     * left as it was rather than cleared.
     */
    public void copyGroupFrom(ModifierGroup copy) {
        if (copy == null) {
            return;
        }
        super.copyFrom(copy);
        this.modSetClientId = copy.modSetClientId;
        this.name = copy.name;
        this.price = copy.price;
        this.sequence = copy.sequence;
        this.displayName = copy.displayName;
        if (copy.itemOptions != null) {
            this.itemOptions = new ArrayList<>();
            for (ItemIngredient ingredient : copy.itemOptions) {
                // Each entry is a new ItemIngredient built from the source's amountConsume and
                // then filled by copyItemIngredient, so the list and its entries are not the
                // source's objects.
                ItemIngredient ingredient1 = new ItemIngredient(ingredient.amountConsume);
                ingredient1.copyItemIngredient(ingredient);
                itemOptions.add(ingredient1);
            }
        }
        // The parent is shared by reference, not copied.
        this.parentGroup = copy.parentGroup;
    }
}
