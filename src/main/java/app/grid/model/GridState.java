/*
 * Holds the working state of the menu grid: discounts and modifier attributes keyed by string id,
 * page groups, items, ingredient stock tiles, and the keys added and removed during an edit. The
 * constructor starts in display mode with index 0 selected, nothing marked changed and both key
 * sets empty. The items, tiles, pageGroups and removedItems fields stay null until assigned.
 */
package app.grid.model;

import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;

import app.item.model.Item;
import app.ingredient.model.IngredientStock;
import app.discount.model.Discount;
import extrafee.model.ModifierAttribute;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GridState {
    /**
     * Both maps are LinkedHashMaps, so iterating them returns entries in insertion order.
     */
    public LinkedHashMap<String, Discount> itemsById = new LinkedHashMap();
    public List<PageGroup> pageGroups;
    public LinkedHashMap<String, ModifierAttribute> itemCache = new LinkedHashMap();
    public List<Item> items;
    public List<IngredientStock> tiles;
    public EditMode editMode;
    private boolean changed;
    public int selectedIndex;
    public Set<String> addedKeys;
    public Set<String> removedKeys;
    public List<Item> removedItems;

    /** The menu's discounts by id. */
    public LinkedHashMap<String, Discount> getDiscounts() {
        return itemsById;
    }

    public GridState() {
        this.editMode = EditMode.DISPLAY;
        this.selectedIndex = 0;
        this.changed = false;
        this.addedKeys = new HashSet<>();
        this.removedKeys = new HashSet<>();
    }
}
