/*
 * Holds one entry of an ingredient's stock history, with its amount change as a string and the
 * ingredient, unit and order item names for display; its natural order sorts by clientTime.
 */
package app.ingredient.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class IngredientStockLog extends SyncEntity implements Comparable<IngredientStockLog> {
  @SerializedName("uid") public long uid;
  @SerializedName("type") public int type;
  @SerializedName("status") public long status;
  @SerializedName("client_time") public long clientTime;
  @SerializedName("note") public String note;
  @SerializedName("amount_change_in_unit") public String amountChangeInUnit;
  @SerializedName("ingredient_unit_name") public String ingredientUnitName;
  @SerializedName("ingredient_name") public String ingredientName;
  @SerializedName("order_item_name") public String orderItemName;


  // newest first
  @Override public int compareTo(IngredientStockLog ingredientStockLog) {
    // The arguments are swapped so larger times come first; e.g. this at 200 and the other at 100
    // gives Long.compare(100, 200) = -1, placing this entry earlier. Long.compare also avoids the
    // overflow subtraction could hit.
    return Long.compare(ingredientStockLog.clientTime, this.clientTime);
  }
}
