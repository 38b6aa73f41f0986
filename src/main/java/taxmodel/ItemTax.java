package taxmodel;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Puts a tax on one item: a tax that holds item taxes applies to those items only.
 */
public class ItemTax extends SyncEntity {
    @SerializedName("tax_cid")
    public String taxClientId;
    @SerializedName("item_cid")
    public String itemId;

    public ItemTax() {
    }
}
