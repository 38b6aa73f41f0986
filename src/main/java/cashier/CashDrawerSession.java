/*
 * A cash drawer session record serialized under Gson field names, with its money totals held as
 * strings. Its expected and counted cash, flows and remark are transient and live only in memory.
 * mergeFrom copies server-side bookkeeping from another copy of the same session.
 */
package cashier;

import com.google.gson.annotations.SerializedName;

import util.Logger;
import base.SyncEntity;

import java.math.BigDecimal;
import java.util.List;

public class CashDrawerSession extends SyncEntity {

  @SerializedName("start_time") public long startime;
  @SerializedName("end_time") public long endtime;
  @SerializedName("cash_drawer_state") public int status;
  @SerializedName("start_uid") public long startUserId;
  @SerializedName("end_uid") public long endUserId;
  @SerializedName("start_cash") public String startCash;
  @SerializedName("paid_in_or_out") public String payInOut;
  @SerializedName("cash_sales") public String sales;
  @SerializedName("cash_refunds") public String refund;
  @SerializedName("tips") public String tips;
  @SerializedName("delivery_cash_sales") public String deliverySales;
  @SerializedName("actual_cash") public String actualCash;

  /**
   * Gson skips these transient fields in both directions.
   */
  public transient BigDecimal expectedCash;
  public transient BigDecimal countedCash;

  public transient List<CashDrawerFlow> flows = null;

  public transient String remark = "";

  /**
   * Merge from the other CashSession who has the same CashId as this one.
   *
   * @param another CashSession which has same CashId as this.
   */
  public boolean mergeFrom(CashDrawerSession another) {
    // Merges only when the other session is non-null and has the same non-null clientId; otherwise
    // it logs and returns false. serverId, updTime and addTime are copied when they differ by !=,
    // and each difference makes the result true. clientData is always copied but never counts as a
    // change.
    boolean changed = false;
    if (another != null && another.clientId != null && another.clientId
        .equals(this.clientId)) {
      if (this.serverId != another.serverId) {
        changed = true;
        this.serverId = another.serverId;
      }
      if (this.updTime != another.updTime) {
        changed = true;
        this.updTime = another.updTime;
      }
      if (this.addTime != another.addTime) {
        changed = true;
        this.addTime = another.addTime;
      }

      this.clientData = another.clientData;
    } else {
      Logger.log(" No need to merge CashSession with different ClientId. ");
    }
    return changed;
  }

  /**
   * Leaves out the transient fields and deliverySales.
   */
  @Override public String toString() {
    return "CashDrawerSession{" +
        " clientId=" + clientId +
        ", serverId=" + serverId +
        ", startime=" + startime +
        ", endtime=" + endtime +
        ", status=" + status +
        ", startUserId=" + startUserId +
        ", endUserId=" + endUserId +
        ", startCash='" + startCash + '\'' +
        ", actualCash='" + actualCash + '\'' +
        ", refund='" + refund + '\'' +
        ", sales='" + sales + '\'' +
        ", payInOut='" + payInOut + '\'' +
        ", tips='" + tips + '\'' +
        '}';
  }
}
