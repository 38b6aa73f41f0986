/*
 * Gson shape for a JSON object whose "item_packs" field holds ItemBundle entries.
 */
package app.item2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.item.model.ItemBundle;

public class ItemPackList {
    @SerializedName("item_packs")
    public List<ItemBundle> itemPacks;

}
