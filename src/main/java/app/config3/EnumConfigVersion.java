/*
 * Gson-mapped holder for only the enum config version number.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

public class EnumConfigVersion {
    @SerializedName("enum_config_version")
    public long configVersion;

}
