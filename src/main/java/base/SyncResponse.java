/*
 * Adds the change set of a sync, under the changes key, to the base reply fields.
 */
package base;

import com.google.gson.annotations.SerializedName;

public class SyncResponse extends ApiResponse {
  @SerializedName("changes") public SyncData changes;

  public SyncResponse() {
  }
}
