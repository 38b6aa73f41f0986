/*
 * Stores the remaining amount and low threshold for one ingredient as BigDecimal values, which
 * Ingredient.getStockStatus compares.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import base.SyncEntity;

public class IngredientStock extends SyncEntity {
  @SerializedName("ingredient_cid") public String ingredientCid;
  @SerializedName("stock_remain") public BigDecimal stockRemain;
  @SerializedName("threshold_low") public BigDecimal thresholdLow;

  public IngredientStock() {
    super();
  }

  public IngredientStock(SyncEntity syncEntity) {
    super(syncEntity);
  }

  public IngredientStock copy() {
    IngredientStock ingredientStock = new IngredientStock(this);
    ingredientStock.ingredientCid = ingredientCid;
    // BigDecimal is immutable, so sharing these instances between the copy and the original cannot
    // let one change the other's amounts.
    ingredientStock.stockRemain = stockRemain;
    ingredientStock.thresholdLow = thresholdLow;
    return ingredientStock;
  }
}
