/*
 * Gson-mapped response holding a list of enum definitions, tagged with an enum config version
 * number.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

public class EnumConfigResponse extends ApiResponse {
    @SerializedName("enums")
    public List<EnumDefinition> enums;

    @SerializedName("enum_config_version")
    public long enumConfigVersion;
}
