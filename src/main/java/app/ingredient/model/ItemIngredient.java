/*
 * Links an item to an ingredient and the amount it consumes in a given ingredient unit, with an
 * object reference and type. The modOption field holds a modifier group that is kept out of
 * serialization.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import app.modifier.model.ModifierGroup;
import base.SyncEntity;

public class ItemIngredient extends SyncEntity {
  @SerializedName("item_cid") public String itemCid;
  @SerializedName("ingredient_cid") public String ingredientCid;
  @SerializedName("stock_type") public int stockType;
  @SerializedName("amount_consume") public BigDecimal amountConsume;
  @SerializedName("ingredient_unit_cid") public String ingredientUnitCid;
  @SerializedName("object_cid") public String objectCid;
  @SerializedName("object_type") public int objectType;

  public transient ModifierGroup modOption = null;

  public ItemIngredient() {
    super();
  }

  /**
   * Gets fresh base sync fields, including a newly generated client id, and then sets only the
   * amount.
   */
  public ItemIngredient(BigDecimal amountConsume) {
    super();
    this.amountConsume = amountConsume;
  }

  /**
   * Overwrites the base sync fields and every serialized field from the source in place; modOption
   * keeps its current value. A null source leaves this object unchanged.
   */
  public void copyItemIngredient(ItemIngredient itemIngredient) {
    if (itemIngredient == null) return;

    super.copyFrom(itemIngredient);
    itemCid = itemIngredient.itemCid;
    ingredientCid = itemIngredient.ingredientCid;
    stockType = itemIngredient.stockType;
    ingredientUnitCid = itemIngredient.ingredientUnitCid;
    amountConsume = itemIngredient.amountConsume;
    objectCid = itemIngredient.objectCid;
    objectType = itemIngredient.objectType;
  }
}
