/*
 * Request body with a single report menu version number under report_menu_version.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

public class ReportMenuVersionRequest {
    @SerializedName("report_menu_version")
    public long reportMenuVersion;
}
