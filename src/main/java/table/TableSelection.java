package table;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * The table an order was taken at, as the order keeps it.
 */
public class TableSelection extends SyncEntity {
    @SerializedName("area_cid")
    public String areaClientId;
    @SerializedName("area_name")
    public String areaName;
    @SerializedName("table_cid")
    public String tableClientId;
    @SerializedName("table_name")
    public String tableName;

    public TableSelection() {
    }
}
