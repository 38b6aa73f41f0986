package app.datastore;

import com.google.gson.Gson;

import app.cart5.CartLookup;
import app.net.config.ShopSettings;
import app.repository.CartStore;
import cache.GCache;
import logging.Logger2;
import rx.Observable;
import setting.PrinterRegistry;

/**
 * The shop settings that sign-in reads: from the server, with the shop's host info, kept in the
 * cache under the shop id; when the server can't be reached, the kept copy, or null.
 */
public class CartLookupImpl implements CartLookup {
    private final GCache cache;
    private final Gson gson;
    private final PrinterRegistry settingRepository;
    private final CartStore hostInfoRepository;

    public CartLookupImpl(GCache cache, Gson gson, PrinterRegistry settingRepository, CartStore hostInfoRepository) {
        this.cache = cache;
        this.gson = gson;
        this.settingRepository = settingRepository;
        this.hostInfoRepository = hostInfoRepository;
    }

    @Override
    public Observable<ShopSettings> findCartById(final long shopId) {
        return settingRepository.fetchSetting(0)
                .flatMap(response -> hostInfoRepository.observeCart().map(hostInfo -> {
                    ShopSettings settings = response.setting;
                    if (settings != null) {
                        if (hostInfo != null) {
                            settings.hostInfo = hostInfo;
                        }
                        save(shopId, settings);
                    }
                    return settings;
                }))
                .onErrorResumeNext(e -> {
                    Logger2.logError(e);
                    return findCartByOrder(shopId);
                });
    }

    /** The settings kept at the last sign-in to this shop. */
    @Override
    public Observable<ShopSettings> findCartByOrder(final long shopId) {
        return Observable.fromCallable(() -> {
            byte[] data = cache.get(key(shopId));
            return data == null ? null : gson.fromJson(new String(data), ShopSettings.class);
        });
    }

    private void save(long shopId, ShopSettings settings) {
        try {
            cache.put(key(shopId), gson.toJson(settings).getBytes());
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    private static String key(long shopId) {
        return "SHOP_SETTINGS_" + shopId;
    }
}
