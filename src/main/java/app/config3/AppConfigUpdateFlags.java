/*
 * Gson-mapped flags that accompany an app config: a client release flag object, one version
 * counter per versioned section, and an on/off flag per URI, time zone and member preset key.
 */
package app.config3;

import com.ixtefen.android.ocha.domain.interactor.login.model.AppVersionUpdateFlags;
import com.google.gson.annotations.SerializedName;

public class AppConfigUpdateFlags {
    @SerializedName("client_release")
    public AppVersionUpdateFlags clientRelease;

    @SerializedName("shop_category_version")
    public long shopCategoryVersion;

    @SerializedName("product_category_version")
    public long productCategoryVersion;

    @SerializedName("location_list_version")
    public long locationListVersion;

    @SerializedName("location_v2_version")
    public long locationV2Version;

    /**
     * Gson builds this class with its no-argument constructor, so absent keys keep these
     * initializers: the URI and member preset flags read true, and time_zone reads false.
     */
    @SerializedName("device_rental_uri")
    public boolean deviceRentalUriEnabled = true;

    @SerializedName("gfs_uri")
    public boolean gfsUriEnabled = true;

    @SerializedName("report_uri")
    public boolean reportUriEnabled = true;

    @SerializedName("foody_integration_endpoint")
    public boolean foodyIntegrationEndpointEnabled = true;

    @SerializedName("time_zone")
    public boolean timeZoneEnabled = false;

    @SerializedName("member_preset")
    public boolean memberPresetEnabled = true;
}
