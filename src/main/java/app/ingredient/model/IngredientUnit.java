/*
 * Defines one named unit for an ingredient, with a BigDecimal conversion weight and an integer
 * unit type, as a Gson-mapped sync entity.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import base.SyncEntity;

public class IngredientUnit extends SyncEntity {
  @SerializedName("ingredient_cid") public String ingredientCid;
  @SerializedName("name") public String name;
  @SerializedName("convert_weight") public BigDecimal convertWeight;
  @SerializedName("unit_type") public int unitType;

  public IngredientUnit() {
    super();
  }
}
