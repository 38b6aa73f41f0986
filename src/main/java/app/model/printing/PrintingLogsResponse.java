/*
 * Gson model holding the print jobs read from the printing_logs key.
 */
package app.model.printing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import printing.PrintJob;

public class PrintingLogsResponse {
    @SerializedName("printing_logs")
    public List<PrintJob> printingLogs;
}
