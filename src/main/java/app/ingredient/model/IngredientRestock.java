/*
 * Records a restock against a stock row through ingredientStockCid, with the changed amount as a
 * string and a free-text note.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class IngredientRestock extends SyncEntity {
  @SerializedName("uid") public long uid;
  @SerializedName("ingredient_stock_cid") public String ingredientStockCid;
  @SerializedName("change_amount") public String changeAmount;
  @SerializedName("note") public String note;

  public IngredientRestock() {
    super();
  }
}
