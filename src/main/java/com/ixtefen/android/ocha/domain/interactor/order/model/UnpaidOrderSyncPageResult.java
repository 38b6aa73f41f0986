/*
 * Gson-mapped sync page marker whose private fields are set only by deserialization. Equality
 * compares client time, server id and the more-pages flag.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

public final class UnpaidOrderSyncPageResult {

  @SerializedName("client_time")
  private long clientTime;

  @SerializedName("server_id")
  private long serverId;

  @SerializedName("has_more")
  private boolean hasMore;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof UnpaidOrderSyncPageResult)) {
      return false;
    }

    final UnpaidOrderSyncPageResult that =
        (UnpaidOrderSyncPageResult) o;

    return clientTime == that.clientTime && serverId == that.serverId && hasMore == that.hasMore;
  }

  @Override
  public int hashCode() {
    // Combines the three fields with the 31 multiplier, using the same fields as equals, so equal
    // results share a hash; e.g. all zero and false gives 0.
    int result = Long.hashCode(clientTime);
    result = 31 * result + Long.hashCode(serverId);
    result = 31 * result + (hasMore ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnpaidOrderSyncPageResult(clientTime="
        + clientTime
        + ", serverId="
        + serverId
        + ", hasMore="
        + hasMore
        + ")";
  }
}
