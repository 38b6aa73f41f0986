/*
 * Gson model pairing a version type code with a version number.
 */
package app.model.version;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @SerializedName("ver_type")
    public int verType;
    @SerializedName("ver_num")
    public long verNum;

}
