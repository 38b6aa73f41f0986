/*
 * Keeps a push token and an uploaded flag as bytes in a GCache, builds the registration payload
 * from session and device data, and uploads it through PushTokenRepository wrapped with
 * NetworkUtil's auth retry. Storage errors are logged and swallowed: writes still report true, and
 * reads fall back to false or an empty token.
 */
package push;

import app.base.BaseEntity;
import app.core.DeviceInfo;
import app.core.NetworkUtil;
import app.order2.UserSession;

import discount.Discount;
import logging.Logger2;
import notification.PushTokenRepository;
import cache.GCache;
import pushsync.SettingsStore;

import rx.Observable;
import rx.functions.Func1;

public class PushTokenManager implements SettingsStore {

    private GCache storage;
    private PushTokenRepository accountStore;

    public PushTokenManager(GCache storage, PushTokenRepository accountStore) {
        this.storage = storage;
        this.accountStore = accountStore;
    }

    @Override
    public boolean setSyncEnabled(boolean enabled) {
        try {
            // The flag is stored as a single byte, 1 for enabled and 0 otherwise; isSyncEnabled
            // treats any positive first byte as true.
            byte[] data = new byte[]{(byte) (enabled ? 1 : 0)};
            storage.put("UPLOADED_PUSH_TOKEN", data);
        } catch (Exception e) {
            Logger2.e(e);
        }

        return true;
    }

    @Override
    public boolean isSyncEnabled() {
        try {
            byte[] data = storage.get("UPLOADED_PUSH_TOKEN");
            // Missing or empty data reads as false, so a cache with nothing stored yet means not
            // uploaded.
            return data != null && data.length >= 1 && data[0] > 0;
        } catch (Exception e) {
            Logger2.e(e);
            return false;
        }
    }

    @Override
    public Observable<Boolean> saveConfig(Discount discount) {
        // Any emitted response maps to true regardless of its content; errors are not turned into
        // false here but pass on through the Observable.
        return NetworkUtil.applyAuthRetry(accountStore.uploadToken(discount)).map(new Func1<BaseEntity, Boolean>() {
            @Override
            public Boolean call(BaseEntity baseEntity) {
                return true;
            }
        });
    }

    @Override
    public boolean hasKey(String token) {
        // Stores the given token under GCM_TOKEN, encoded with the platform default charset, which
        // getGcmToken also uses to decode it.
        try {
            storage.put("GCM_TOKEN", token.getBytes());
        } catch (Exception e) {
            Logger2.e(e);
        }

        return true;
    }

    @Override
    public Discount getConfig() {
        // The token comes from the cache, so it is an empty string when none has been stored yet.
        Discount discount = new Discount();
        discount.token = getGcmToken();
        discount.userId = UserSession.getUserId();
        discount.shopId = UserSession.getShopId();
        discount.appId = DeviceInfo.getAppId();
        discount.deviceKey = DeviceInfo.getDeviceKey();
        discount.appVersion = NetworkUtil.getAppVersionCode();
        return discount;
    }

    public String getGcmToken() {
        try {
            byte[] data = storage.get("GCM_TOKEN");
            return data != null && data.length >= 1 ? new String(data) : "";
        } catch (Exception e) {
            Logger2.e(e);
            return "";
        }
    }
}
