package app.delivery.model;

import com.google.gson.annotations.SerializedName;

/**
 * A range of versions of one data type, from the first to the last.
 */
public class VersionRange {
    @SerializedName("type")
    public int type;

    @SerializedName("from")
    public long from;

    @SerializedName("to")
    public long to;
}
