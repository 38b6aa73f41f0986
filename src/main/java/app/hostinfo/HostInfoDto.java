/*
 * Gson target that reads the host_info JSON object into a HostConfig.
 */
package app.hostinfo;

import com.google.gson.annotations.SerializedName;

import app.network.model.HostConfig;

public class HostInfoDto {

    @SerializedName("host_info")
    public HostConfig hostInfo;
}
