/*
 * Gson-bound response carrying a list of PageGroup pages tagged with an integer cid_type.
 */
package app.pagesync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.grid.model.PageGroup;

public class PagedCidResponse {

  @SerializedName("cid_type")
  public int cidType;

  @SerializedName("pages")
  public List<PageGroup> pages;

}
