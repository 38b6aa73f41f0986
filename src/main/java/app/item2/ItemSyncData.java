/*
 * Gson shape for an API response carrying the "item_version" number and "item_packs" list, on top
 * of the ApiResponse fields.
 */
package app.item2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.item.model.ItemBundle;
import base.ApiResponse;

public class ItemSyncData extends ApiResponse {
    @SerializedName("item_version") public long itemVersion;
    @SerializedName("item_packs") public List<ItemBundle> itemPacks;
}
