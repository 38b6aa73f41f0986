/*
 * Holds one ingredient record mapped by Gson, with an optional stock row and a transient usage
 * record. The copy method builds a duplicate through the copying constructor, which carries the
 * base sync fields. It then duplicates stock and extraInfo so the two objects do not share them,
 * and getStockStatus grades the stock level.
 */
package app.ingredient.model;

import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import app.cache.model.StockUsageRecord;
import base.SyncEntity;

public class Ingredient extends SyncEntity {
  @SerializedName("name") public String name;
  @SerializedName("description") public String description;
  @SerializedName("is_active") public boolean isActive;
  @SerializedName("item_cid") public String itemCid;
  @SerializedName("object_cid") public String objectCid;
  @SerializedName("object_type") public int objectType;

  @SerializedName("stock_unit_cid") public String unitCid;

  /**
   * transient keeps this field out of Java serialization, and by default out of Gson too.
   */
  public transient StockUsageRecord extraInfo;

  public IngredientStock stock;

  public Ingredient() {
    super();
  }

  public Ingredient(SyncEntity syncEntity) {
    super(syncEntity);
  }

  public Ingredient copy() {
    Ingredient ingredient = new Ingredient(this);
    ingredient.name = name;
    ingredient.description = description;
    ingredient.isActive = isActive;
    ingredient.itemCid = itemCid;
    ingredient.objectCid = objectCid;
    ingredient.objectType = objectType;
    ingredient.unitCid = unitCid;

    if (stock != null) {
      ingredient.stock = stock.copy();
    }

    if (extraInfo != null) {
      ingredient.extraInfo = extraInfo.copy();
    }

    return ingredient;
  }

  public StockStatus getStockStatus() {
    // Without a stock row the ingredient is never reported as low or empty.
    if (stock == null) {
      return StockStatus.ENOUGH;
    } else if (stock.stockRemain.compareTo(BigDecimal.ZERO) <= 0) {
      return StockStatus.NO_STOCK;
    } else if (stock.stockRemain.compareTo(stock.thresholdLow) < 0) {
      return StockStatus.LOW_STOCK;
    } else {
      return StockStatus.ENOUGH;
    }
  }
}
