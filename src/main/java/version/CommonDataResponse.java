package version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.version.VersionInfo;
import base.ApiResponse;

/**
 * The server's current version of each data type.
 */
public class CommonDataResponse extends ApiResponse {
    @SerializedName("versions")
    public List<VersionInfo> versions;
}
