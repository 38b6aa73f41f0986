package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web hosts that the server's config names (images, reports, device rental, delivery
 * integration), kept across restarts; init reads back the last ones stored.
 */
public final class ImageUrlProvider {
    private static SharedPreferences preferences;
    private static String gfsUri;
    private static String reportUri;
    private static String deviceRentalUri;
    private static String foodyIntegrationEndpoint;

    private ImageUrlProvider() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ocha_web_hosts", Context.MODE_PRIVATE);
        gfsUri = preferences.getString("gfs_uri", null);
        reportUri = preferences.getString("report_uri", null);
        deviceRentalUri = preferences.getString("device_rental_uri", null);
        foodyIntegrationEndpoint = preferences.getString("foody_integration_endpoint", null);
    }

    private static void store(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void setGfsUri(String uri) {
        gfsUri = uri;
        store("gfs_uri", uri);
    }

    public static void setReportUri(String uri) {
        reportUri = uri;
        store("report_uri", uri);
    }

    public static void setDeviceRentalUri(String uri) {
        deviceRentalUri = uri;
        store("device_rental_uri", uri);
    }

    public static void setFoodyIntegrationEndpoint(String endpoint) {
        foodyIntegrationEndpoint = endpoint;
        store("foody_integration_endpoint", endpoint);
    }

    /** Base of relative image paths. */
    public static String getBaseUrl() {
        return gfsUri;
    }

    /** Host of the image server, whose web views share the login cookies. */
    public static String getDomain() {
        return gfsUri;
    }

    /** The first web host that gets the login cookies: the image server. */
    public static String getPrimaryUrl() {
        return gfsUri;
    }

    /** The second web host that gets the login cookies: the report pages. */
    public static String getSecondaryUrl() {
        return reportUri;
    }
}
