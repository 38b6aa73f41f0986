/*
 * API response whose device_packs array Gson maps into a list of DeviceInfo entries.
 */
package app.network.model;

import base.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevicePacksResponse extends ApiResponse {
    @SerializedName("device_packs")
    public List<DeviceInfo> devicePacks;
}
