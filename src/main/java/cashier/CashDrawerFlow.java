/*
 * A cash drawer movement record exchanged as JSON under Gson field names, tied to a drawer session
 * and a related order.
 */
package cashier;

import base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class CashDrawerFlow extends SyncEntity {
  @SerializedName("drawer_session_cid") public String drawerSessionId;
  @SerializedName("related_cid") public String relatedOrderId;
  @SerializedName("uid") public long userId;
  @SerializedName("type") public int type;
  @SerializedName("amount") public String amount;
  @SerializedName("note") public String note;
  @SerializedName("client_time") public long clientime;

  /**
   * Transient, so Gson leaves it out of the JSON; it starts false.
   */
  public transient boolean dirty = false;

  /**
   * Also prints clientId and serverId, which come from SyncEntity.
   */
  @Override public String toString() {
    return "CashDrawerFlow{" +
        "clientId='" + clientId + '\'' +
        ", serverId='" + serverId + '\'' +
        ", drawerSessionId='" + drawerSessionId + '\'' +
        ", relatedOrderId='" + relatedOrderId + '\'' +
        ", userId=" + userId +
        ", type=" + type +
        ", amount='" + amount + '\'' +
        ", note='" + note + '\'' +
        ", clientime=" + clientime +
        '}';
  }
}
