/*
 * Groups an ingredient with its base unit, its unit conversions and its stock as one Gson-mapped
 * object.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IngredientDetail {
  @SerializedName("ingredient") public Ingredient ingredient;
  @SerializedName("base_unit") public IngredientUnit baseUnit;
  @SerializedName("unit_conversions") public List<IngredientUnit> unitConversions;
  @SerializedName("stock") public IngredientStock stock;
}
