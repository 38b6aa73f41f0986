package app.printer;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * The kitchen printer an item's tickets go to.
 */
public class ItemPrinterBinding extends SyncEntity {
    @SerializedName("item_cid")
    public String itemId;
    @SerializedName("printer_cid")
    public String printerId;

    public ItemPrinterBinding() {
    }
}
