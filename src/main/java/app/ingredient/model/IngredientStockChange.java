/*
 * Describes one change to an ingredient's stock for display. It gives the amounts before and
 * after, the decrease and increase, and the unit name, all as strings, and ties them to the
 * ingredient by ingredientCid.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class IngredientStockChange extends SyncEntity {
  @SerializedName("ingredient_cid") public String ingredientCid;
  @SerializedName("name") public String name;
  @SerializedName("description") public String description;
  @SerializedName("stock_before") public String stockBefore;
  @SerializedName("stock_after") public String stockAfter;
  @SerializedName("stock_decrease") public String stockDecrease;
  @SerializedName("stock_increase") public String stockIncrease;
  @SerializedName("unit_name") public String unitName;

  public IngredientStockChange() {
    super();
  }
}
