/*
 * Groups every list of changes that a sync reply carries: items, prices, tiles, discounts,
 * categories, orders, taxes, grid pages and cells, ingredient records, modifier sets and options
 * with their item links, areas, tables and members. Gson fills each list from the JSON key named
 * on it. A key missing from the reply leaves its list null, so readers must check before
 * iterating. SyncResponse delivers one of these under its changes key.
 */
package base;

import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.item.model.Item;
import app.item.model.ItemPrice;
import app.item.model.ItemTile;
import app.discount.model.Discount;
import app.category.model.ProductModifier;
import app.grid.model.PageGroup;
import app.grid.model.PageItem;
import app.ingredient.model.Ingredient;
import app.ingredient.model.IngredientRestock;
import app.ingredient.model.IngredientStock;
import app.ingredient.model.IngredientStockLog;
import app.ingredient.model.IngredientUnit;
import app.ingredient.model.ItemIngredient;
import app.member.model.Member;
import app.modifier.model.ModifierGroup;
import app.modifier.model.ModifierItemLink;
import app.modifier.model.ModifierSet;
import table.Area;
import table.Table;
import tax.Tax;

/**
 * data class to hold data changes in the cloud
 */
public class SyncData {

  @SerializedName("item_tiles")
  public List<ItemTile> itemTiles;

  @SerializedName("item_prices")
  public List<ItemPrice> itemPrices;

  @SerializedName("items")
  public List<Item> items;

  @SerializedName("discounts")
  public List<Discount> discounts;

  /**
   * The categories key is read into ProductModifier objects.
   */
  @SerializedName("categories")
  public List<ProductModifier> categories;

  @SerializedName("orders")
  public List<Order> orders;

  @SerializedName("taxes")
  public List<Tax> taxes;

  @SerializedName("grid_pages")
  public List<PageGroup> gridPages;

  @SerializedName("grid_cells")
  public List<PageItem> gridCells;

  // ingredient
  @SerializedName("item_ingredients")
  public List<ItemIngredient> itemIngredients;

  @SerializedName("ingredients")
  public List<Ingredient> ingredients;

  @SerializedName("ingredient_units")
  public List<IngredientUnit> ingredientUnits;

  /**
   * Stock rows arrive as their own list and are not attached to the Ingredient objects here.
   */
  @SerializedName("ingredient_stocks")
  public List<IngredientStock> ingredientStocks;

  @SerializedName("ingredient_restocks")
  public List<IngredientRestock> ingredientRestocks;

  @SerializedName("ingredient_stock_logs")
  public List<IngredientStockLog> ingredientStockLogs;

  // modifier
  @SerializedName("mod_sets")
  public List<ModifierSet> modSets;

  /**
   * The mod_options key is read into ModifierGroup objects, the same type that
   * ItemIngredient.modOption holds.
   */
  @SerializedName("mod_options")
  public List<ModifierGroup> modOptions;

  @SerializedName("item_mod_sets")
  public List<ModifierItemLink> itemModSets;

  @SerializedName("areas")
  public List<Area> areas;

  @SerializedName("tables")
  public List<Table> tables;

  @SerializedName("members")
  public List<Member> members;

}
