package com.dalveren.shpssdk;

import android.content.Context;

/**
 * Stand-in for the device risk SDK (a closed vendor library that no registry serves, backed by
 * the vendor's risk service). There is no risk service here: it is never ready and gives no
 * token, so callers send their requests without a device fingerprint.
 */
public final class SHPSSDK {
    /** The status it reports: not initialised. */
    public static final int STATUS_NOT_INITIALIZED = 0;

    private static final SHPSSDK INSTANCE = new SHPSSDK();

    public interface RiskTokenCallback {
        void onResult(String token);
    }

    public static SHPSSDK getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return STATUS_NOT_INITIALIZED;
    }

    public String getRiskToken(Context context) {
        return null;
    }

    public void getRiskTokenAsync(Context context, RiskTokenCallback callback, long timeoutMillis) {
        callback.onResult(null);
    }
}
