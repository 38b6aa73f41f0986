/*
 * Gson model; printingLogVersion is a boxed Long, so an absent key leaves it null, while
 * objectType stays 0.
 */
package app.model.printing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrintingLogVersionInfo {
    @SerializedName("printing_log_version")
    public Long printingLogVersion;
    @SerializedName("object_type")
    public int objectType;
    @SerializedName("object_cids")
    public List<String> objectCids;
}
