/*
 * Carries a low-stock alert for display: the ingredient's name and description with its remaining
 * amount, threshold and unit name, all as strings rather than the BigDecimal values used by
 * IngredientStock.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class IngredientStockAlert extends SyncEntity {
  @SerializedName("ingredient_cid") public String ingredientCid;
  @SerializedName("name") public String name;
  @SerializedName("description") public String description;
  @SerializedName("stock_remain") public String stockRemain;
  @SerializedName("threshold_low") public String thresholdLow;
  @SerializedName("unit_name") public String unitName;

  public IngredientStockAlert() {
    super();
  }
}
