/*
 * Item model whose annotated fields map to JSON through Gson. The transient fields hold related
 * prices, tile, ingredients, modifier links, unit and other data that Gson neither reads nor
 * writes. copy() builds a copy for editing. The price helpers all filter with one test: the price
 * is enabled, active and of fixed-or-variable type. updateDeliveryType folds the active prices
 * into a two-bit deliveryType that the supports methods read, so it must be rerun after prices
 * change for those methods to reflect the change.
 */
package app.item.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.cache.model.StockUsageRecord;
import app.category.model.ProductModifier;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientUnit;
import app.ingredient.model.ItemIngredient;
import app.modifier.model.ModifierItemLink;
import app.modifier.model.ModifierSet;
import app.printer.ItemPrinterBinding;
import base.SyncEntity;

public class Item extends SyncEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("category_cid")
    public String categoryId;

    @SerializedName("stock_type")
    public int stockType;

    @SerializedName("description")
    public String description;

    /**
     * Defaults to the normal type; isWeightItem compares this value against the weight type id.
     */
    @SerializedName("item_type")
    public int itemType = ItemType.ITEM_TYPE_NORMAL.id;

    @SerializedName("stock_unit_cid")
    public String unitCid;

    /**
     * Bitmask rebuilt by updateDeliveryType: value 1 marks a fixed-or-variable price and value 2 a
     * delivery-now price, so 3 means both.
     */
    @SerializedName("delivery_types")
    public int deliveryType;

    public transient StockUsageRecord inventory;

    public transient ItemTile tile;

    public transient List<ItemPrice> prices;

    public transient ProductModifier shopInfo;

    public transient ItemPrinterBinding printer;

    public transient List<ItemIngredient> ingredients;

    public transient List<Ingredient> ingredientPacks;

    public transient List<ModifierItemLink> modSets;

    public transient List<ModifierSet> modSetOptions;

    public transient DeliveryUnavailableRecord deliveryUnavailable;

    public transient String tag;

    /** The item's stock unit, which the weight and price prompts name. */
    public transient IngredientUnit unit;

    /**
     * Nested objects are deep-copied, but printer, deliveryUnavailable and unit are shared by
     * reference with the original. List fields stay null when the source's are null.
     */
    public Item copy() {
        Item item = new Item();
        item.copyFrom(this);
        item.name = name;
        item.categoryId = categoryId;
        item.stockType = stockType;
        item.description = description;
        item.itemType = itemType;
        item.unitCid = unitCid;
        item.deliveryType = deliveryType;

        if (inventory != null) {
            item.inventory = inventory.copy();
        }

        if (tile != null) {
            item.tile = tile.copy();
        }

        // Each price is copied through ItemPrice's copy constructor, so editing a copied price
        // leaves the original's list untouched.
        if (prices != null) {
            item.prices = new ArrayList<>();
            for (ItemPrice itemPrice : prices) {
                item.prices.add(new ItemPrice(itemPrice));
            }
        }

        if (shopInfo != null) {
            item.shopInfo = new ProductModifier(shopInfo);
        }

        item.printer = printer;

        if (ingredients != null) {
            item.ingredients = new ArrayList<>();
            for (ItemIngredient itemIngredient : ingredients) {
                // An ingredient copy is seeded with amountConsume and then filled by
                // copyItemIngredient.
                ItemIngredient ingredient = new ItemIngredient(itemIngredient.amountConsume);
                ingredient.copyItemIngredient(itemIngredient);
                item.ingredients.add(ingredient);
            }
        }

        if (ingredientPacks != null) {
            item.ingredientPacks = new ArrayList<>();
            for (Ingredient ingredient : ingredientPacks) {
                item.ingredientPacks.add(ingredient.copy());
            }
        }

        if (modSets != null) {
            item.modSets = new ArrayList<>();
            for (ModifierItemLink modSet : modSets) {
                ModifierItemLink modSetCpy = new ModifierItemLink(modSet.modSetClientId);
                modSetCpy.copyFrom2(modSet);
                item.modSets.add(modSetCpy);
            }
        }

        if (modSetOptions != null) {
            item.modSetOptions = new ArrayList<>();
            for (ModifierSet modifierSet : modSetOptions) {
                ModifierSet modifierSetCpy = new ModifierSet(modifierSet);
                modifierSetCpy.copySetFrom(modifierSet);
                item.modSetOptions.add(modifierSetCpy);
            }
        }

        item.deliveryUnavailable = deliveryUnavailable;
        item.tag = tag;
        item.unit = unit;

        return item;
    }

    /**
     * Returns 0 when prices is null. For example, three prices where one is disabled and one is
     * delivery-now give 1.
     */
    public int countActivePrices() {
        if (prices != null) {
            int i = 0;
            for (ItemPrice itemPrice : prices) {
                if (itemPrice.enabled && itemPrice.isActive && itemPrice.isFixedOrVariable()) {
                    i++;
                }
            }
            return i;
        }
        return 0;
    }

    /**
     * Returns the first match in list order, not the lowest sequence, and null when there is no
     * list or no match.
     */
    public ItemPrice findActivePrice() {
        if (prices != null) {
            for (ItemPrice itemPrice : prices) {
                if (itemPrice.isFixedOrVariable() && itemPrice.enabled && itemPrice.isActive) {
                    return itemPrice;
                }
            }
        }
        return null;
    }

    /**
     * Unlike countActivePrices, this returns null rather than an empty list when prices is null,
     * so callers must check for null. A list with no matches gives an empty list.
     */
    public List<ItemPrice> getActivePrices() {
        if (prices != null) {
            List<ItemPrice> activePrices = new ArrayList<>();
            for (ItemPrice itemPrice : prices) {
                if (itemPrice.enabled && itemPrice.isActive && itemPrice.isFixedOrVariable()) {
                    activePrices.add(itemPrice);
                }
            }
            return activePrices;
        }
        return null;
    }

    /**
     * True at the first link that is both active and enabled; an empty or null list gives false.
     */
    public boolean hasActiveModSets() {
        if (modSets != null && modSets.size() > 0) {
            for (ModifierItemLink modSet : modSets) {
                if (modSet.isActive && modSet.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    // bit 1: fixed or variable price, bit 2: delivery-now price
    public synchronized void updateDeliveryType() {
        // Reset first so that bits from prices that were removed or disabled don't linger. Null
        // entries are skipped. For example, one active fixed price and one active delivery-now
        // price give 1 | 2 = 3.
        this.deliveryType = 0;
        if (prices != null) {
            for (ItemPrice itemPrice : prices) {
                if (itemPrice == null || !itemPrice.enabled || !itemPrice.isActive) {
                    continue;
                }

                // Because of the else-if, one price sets at most one bit.
                if (itemPrice.isFixedOrVariable()) {
                    this.deliveryType = this.deliveryType | 1;
                } else if (itemPrice.isDeliveryNowPrice()) {
                    this.deliveryType = this.deliveryType | 2;
                }
            }
        }
    }

    /**
     * Counts only active fixed-or-variable prices, so delivery-now prices never make this true.
     */
    public boolean hasMultiplePrices(){
        return countActivePrices() > 1;
    }

    /**
     * Reads the stored mask, which stays stale until updateDeliveryType runs again.
     */
    public boolean supportsDeliveryNow(){
        return (this.deliveryType & 2) > 0;
    }

    public boolean supportsScheduledDelivery(){
        return (this.deliveryType & 1) > 0;
    }

    public boolean isWeightItem(){
        return itemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }
}
