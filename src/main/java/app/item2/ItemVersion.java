/*
 * Gson shape holding only "item_version"; a primitive long stays 0 when the field is absent.
 */
package app.item2;

import com.google.gson.annotations.SerializedName;

public class ItemVersion {
    @SerializedName("item_version")
    public long itemVersion;

}
