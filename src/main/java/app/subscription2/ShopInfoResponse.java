package app.subscription2;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

/**
 * The shop's subscription, free trial and rented-device status, each absent when the server has
 * none.
 */
public class ShopInfoResponse extends ApiResponse {
    @SerializedName("subscription")
    public SubscriptionV2Data subscription;

    @SerializedName("free_trial")
    public FreeTrialData freeTrial;

    @SerializedName("device_status")
    public DeviceStatusData deviceStatus;
}
