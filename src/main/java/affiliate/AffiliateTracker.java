/*
 * Keeps tracking query parameters from an incoming link in one shared instance and lets two
 * readers, a page reader and a non-page reader, consume them. handleUri unwraps a link whose
 * scheme starts with "shopee" to its navigate_url, then parseParams stores every non-empty value
 * found for TRACKING_KEYS and resets both read flags. getAffiliateMap marks which reader called
 * and drops the map once both have read it, while hasPendingAffiliate makes the non-page reader
 * wait until the page reader has read.
 */
package affiliate;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dalveren.shopeetracker.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AffiliateTracker {
    private static AffiliateTracker instance;
    private boolean enabled = true;
    private Map<String, String> params;
    private boolean pageTracked = false;
    public static final String[] TRACKING_KEYS = {"affiliate_trackid", "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"};
    private boolean nonPageTracked = false;

    public static AffiliateTracker getInstance() {
        if (instance == null) {
            instance = new AffiliateTracker();
        }
        return instance;
    }

    private void parseParams(Uri uri) {
        HashMap hashMap = new HashMap();
        // Both flags are reset even for a null uri, while params and enabled then stay as they
        // were.
        this.pageTracked = false;
        this.nonPageTracked = false;
        if (uri != null) {
            for (String str : TRACKING_KEYS) {
                String queryParameter = uri.getQueryParameter(str);
                if (!TextUtils.isEmpty(queryParameter)) {
                    hashMap.put(str, queryParameter);
                }
            }
            // A parsed uri always turns enabled off, even when no key matched and params is an
            // empty map.
            this.enabled = false;
            this.params = hashMap;
        }
    }

    public Map<String, String> getAffiliateMap(boolean z) {
        Logger.debug("AffiliateContext", "getAffiliateMap getcalled isPageTrack" + z);
        if (z) {
            this.pageTracked = true;
        } else {
            this.nonPageTracked = true;
        }
        // Once both page and non-page tracking consumed the params, they are cleared
        if (!this.pageTracked || !this.nonPageTracked) {
            return this.params;
        }
        // Example: a page call and then a non-page call both get the map, but the second also sets
        // params to null, so any later call gets null.
        Map<String, String> map = this.params;
        this.params = null;
        return map;
    }

    public boolean hasPendingAffiliate(boolean z) {
        Map<String, String> map = this.params;
        if (map == null || map.isEmpty()) {
            return false;
        }
        if (z) {
            return !this.pageTracked;
        }
        // The non-page side counts as pending only after the page side has read.
        if (!this.pageTracked) {
            return false;
        }
        return !this.nonPageTracked;
    }

    private AffiliateTracker() {
    }

    public void handleUri(Uri uri) {
        if (uri != null) {
            try {
                // Uri.getScheme returns null for a link without a scheme, so startsWith throws and
                // the catch below runs.
                if (uri.getScheme().startsWith("shopee")) {
                    uri.getHost();
                    String queryParameter = uri.getQueryParameter("navigate_url");
                    if (URLUtil.isValidUrl(queryParameter)) {
                        parseParams(Uri.parse(queryParameter));
                    }
                } else {
                    parseParams(uri);
                }
            } catch (Exception e) {
                // A failure leaves an empty map with both flags set, so hasPendingAffiliate
                // returns false for either reader.
                this.params = new HashMap<>();
                this.pageTracked = true;
                this.nonPageTracked = true;
                this.enabled = true;
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
