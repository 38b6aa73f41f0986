package zendevo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The dual-screen ads to show on standby and on the bill page.
 */
public class OchaZendeVoAdResponse extends ApiResponse {
    @SerializedName("standby_ads")
    public List<ZendeVoAd> standbyAds;

    @SerializedName("bill_ads")
    public List<ZendeVoAd> billAds;
}
