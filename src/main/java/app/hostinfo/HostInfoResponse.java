/*
 * API response whose host_info JSON field is read into a HostConfig, next to ApiResponse's error
 * fields.
 */
package app.hostinfo;

import com.google.gson.annotations.SerializedName;

import app.network.model.HostConfig;
import base.ApiResponse;

public class HostInfoResponse extends ApiResponse {

    @SerializedName("host_info")
    public HostConfig hostInfo;
}
