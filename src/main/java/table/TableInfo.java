package table;

import app.order2.UserSession;
import base.HostEntity;
import com.google.gson.annotations.SerializedName;

/**
 * The table a cart sits at, with the names of the table and its area as they were when it was
 * chosen. cartCid is the cart's client id.
 */
public class TableInfo extends HostEntity {
    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("cart_cid")
    public String cartCid;
    @SerializedName("area_cid")
    public String areaClientId;
    @SerializedName("area_name")
    public String areaName;
    @SerializedName("table_cid")
    public String tableClientId;
    @SerializedName("table_name")
    public String tableName;
    @SerializedName("client_time")
    public String clientTime;

    public TableInfo() {
    }

    /** The table for the cart cartCid, with the names the table has now. */
    public TableInfo(String cartCid, Table table) {
        this.cartCid = cartCid;
        this.areaClientId = table.areaClientId;
        this.areaName = table.areaName;
        this.tableClientId = table.clientId;
        this.tableName = table.name;
        this.uid = UserSession.getUid();
        this.deviceId = UserSession.getDeviceId();
    }

    public TableInfo(TableInfo t) {
        super(t);
        uid = t.uid;
        deviceId = t.deviceId;
        cartCid = t.cartCid;
        areaClientId = t.areaClientId;
        areaName = t.areaName;
        tableClientId = t.tableClientId;
        tableName = t.tableName;
        clientTime = t.clientTime;
    }

    public String getCartClientId() {
        return cartCid;
    }

    public void setCartClientId(String cartClientId) {
        this.cartCid = cartClientId;
    }
}
