/*
 * Gson-mapped bundle that carries one item with its prices, tile, printer binding, ingredients,
 * ingredient packs, modifier links, delivery-unavailable record, pending price updates and taxes,
 * each as its own JSON field. Item keeps most of these in transient fields. Prices arrive in two
 * separate lists, item_prices and variable_item_prices.
 */
package app.item.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ingredient.model.IngredientDetail;
import app.ingredient.model.ItemIngredient;
import app.modifier.model.ModifierItemLink;
import app.printer.ItemPrinterBinding;
import taxmodel.ItemTax;

public class ItemBundle {

    @SerializedName("item")
    public Item item;

    @SerializedName("item_prices")
    public List<ItemPrice> itemPrices;

    @SerializedName("variable_item_prices")
    public List<ItemPrice> variablePrices;

    @SerializedName("item_tile")
    public ItemTile itemTile;

    @SerializedName("item_printer")
    public ItemPrinterBinding printer;

    @SerializedName("item_ingredients")
    public List<ItemIngredient> ingredients;

    @SerializedName("ingredient_packs")
    public List<IngredientDetail> ingredientPacks;

    @SerializedName("item_mod_sets")
    public List<ModifierItemLink> modSets;

    @SerializedName("delivery_unavailable_record")
    public DeliveryUnavailableRecord deliveryUnavailable;

    @SerializedName("item_pending_updates")
    public List<PendingPriceUpdate> pendingUpdates;

    @SerializedName("item_taxes")
    public List<ItemTax> taxes;
}
