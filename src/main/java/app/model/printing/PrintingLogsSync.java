/*
 * API response carrying a printing log version and its print jobs; an absent version key leaves
 * the primitive at 0.
 */
package app.model.printing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

import printing.PrintJob;

public class PrintingLogsSync extends ApiResponse {
    @SerializedName("printing_log_version")
    public long printingLogVersion;
    @SerializedName("printing_logs")
    public List<PrintJob> printingLogs;
}
