/*
 * Pairs a SalesQuery filter with GroupingOptions, written by Gson as nested objects under filter
 * and grouping.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

import report.GroupingOptions;
import report.SalesQuery;

public class ReportQuery {
  @SerializedName("filter")
  public SalesQuery filter;

  @SerializedName("grouping")
  public GroupingOptions grouping;
}
