/*
 * Holds a named modifier synced from the server, plus screen-only flags and option items that Gson
 * skips because they are transient.
 */
package app.category.model;

import app.item.model.Item;
import base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductModifier extends SyncEntity {

    @SerializedName("name")
    public String name;
    public transient boolean expanded;
    public transient boolean selected;
    public transient List<Item> modifierOptions;

    public ProductModifier() {

    }

    /**
     * Copy constructor: the modifierOptions list is shared by reference, so changes to that list
     * show in both objects.
     */
    public ProductModifier(ProductModifier productModifier) {
        copyFrom(productModifier);
        this.name = productModifier.name;
        this.expanded = productModifier.expanded;
        this.selected = productModifier.selected;
        this.modifierOptions = productModifier.modifierOptions;
    }
}
