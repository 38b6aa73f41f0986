/*
 * Adds a Gson-mapped PageGroup list under the pages key to SyncResponse.
 */
package app.pagesync;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.grid.model.PageGroup;
import base.SyncResponse;

public class PagedResponse extends SyncResponse {

  @SerializedName("pages")
  public List<PageGroup> pages;
}
