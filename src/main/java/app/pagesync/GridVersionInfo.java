/*
 * Data holder Gson fills from snake_case JSON keys via SerializedName.
 */
package app.pagesync;

import com.google.gson.annotations.SerializedName;

public class GridVersionInfo {

  @SerializedName("grid_version")
  public long gridVersion;

  @SerializedName("cid_type")
  public int cidType;
}
