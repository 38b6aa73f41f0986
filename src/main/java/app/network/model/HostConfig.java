/*
 * Gson-mapped host entry holding an address, a port, a status and two int flags. isEnabled and
 * isPreviousHost each read one flag as true only when it equals 1, and isSameHost compares every
 * field.
 */
package app.network.model;

import base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class HostConfig extends SyncEntity {
    @SerializedName("ip")
    public String hostIP;
    @SerializedName("port")
    public int hostPort;
    @SerializedName("status")
    public int hostEnableSwitch;
    @SerializedName("is_host")
    public int isPreviuosHost;
    @SerializedName("host_name")
    public String hostName;

    /**
     * No-argument constructor that Gson can use when deserializing.
     */
    public HostConfig() {
    }

    /**
     * Two configs match only when all five fields are equal, and a null argument never matches.
     */
    public boolean isSameHost(HostConfig hostConfig) {
        if (hostConfig == null) {
            return false;
        }
        // hostName may be null when built with the four-argument constructor
        return this.hostIP.equals(hostConfig.hostIP) &&
                this.hostPort == hostConfig.hostPort &&
                this.hostEnableSwitch == hostConfig.hostEnableSwitch &&
                this.isPreviuosHost == hostConfig.isPreviuosHost &&
                Objects.equals(this.hostName, hostConfig.hostName);
    }

    /**
     * Leaves hostName null, so a config built here matches only one whose hostName is also null.
     */
    public HostConfig(String hostIP, int hostPort, int hostEnableSwitch, int isPreviuosHost) {
        this.hostIP = hostIP;
        this.hostPort = hostPort;
        this.hostEnableSwitch = hostEnableSwitch;
        this.isPreviuosHost = isPreviuosHost;
    }

    public HostConfig(String hostIP, int hostPort, int hostEnableSwitch, int isPreviuosHost, String hostName) {
        this.hostIP = hostIP;
        this.hostPort = hostPort;
        this.hostEnableSwitch = hostEnableSwitch;
        this.isPreviuosHost = isPreviuosHost;
        this.hostName = hostName;
    }

    /**
     * Any status other than 1, including 0 and negative values, counts as disabled.
     */
    public boolean isEnabled() {
        return hostEnableSwitch == 1;
    }

    public boolean isPreviousHost() {
        return isPreviuosHost == 1;
    }
}
