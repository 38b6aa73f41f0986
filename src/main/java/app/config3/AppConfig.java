/*
 * Gson-mapped body of an app configuration response. It holds client release info, several service
 * URIs, a time zone, member preset, free-trial and performance-monitor settings. Shop category,
 * product category, location list and location v2 sections each come in their own type that
 * carries a version number.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

import app.member.model.MemberPresetData;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionInfo;

public class AppConfig extends ApiResponse {

    /**
     * The same JSON keys reappear in AppConfigUpdateFlags: URI, time_zone and member_preset are
     * booleans there, and each versioned section has a matching long version counter.
     */
    @SerializedName("client_release")
    public AppVersionInfo clientRelease;

    @SerializedName("gfs_uri")
    public String gfsUri;

    @SerializedName("report_uri")
    public String reportUri;

    @SerializedName("device_rental_uri")
    public String deviceRentalUri;

    @SerializedName("shop_category")
    public ShopCategoryResponse shopCategory;

    @SerializedName("product_category")
    public ProductCategoryResponse productCategory;

    @SerializedName("location_list")
    public LocationListResponse locationList;

    @SerializedName("time_zone")
    public String timeZone;

    @SerializedName("location_v2")
    public LocationV2Response locationV2;

    @SerializedName("foody_integration_endpoint")
    public String foodyIntegrationEndpoint;

    @SerializedName("member_preset")
    public MemberPresetData memberPreset;

    @SerializedName("free_trial")
    public FreeTrialConfig freeTrial;

    @SerializedName("performance_monitor")
    public HamsterConfig performanceMonitor;
}
