/*
 * Extends ApiResponse with a grid version and a PageGroup list, both read by Gson from JSON.
 */
package app.pagesync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.grid.model.PageGroup;
import base.ApiResponse;

public class PagedGridResponse extends ApiResponse {

  @SerializedName("grid_version")
  public long gridVersion;

  @SerializedName("pages")
  public List<PageGroup> pages;
}
