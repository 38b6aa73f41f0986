/*
 * Keeps one printer config per signed-in user in GCache, with a memory copy in config and a loaded
 * flag that says whether the copy reflects storage yet. fetchSetting always reads storage again.
 * fetchDefaultSetting reads storage only until something has loaded, then serves the memory copy.
 * saveSetting writes storage and memory under the same instance lock that loadFromLocal holds,
 * then posts the value on the event bus. isSettingPresent builds on fetchDefaultSetting.
 */
package app.store.setting;

import com.google.gson.Gson;

import app.event.EventBus;
import app.order2.UserSession;
import app.result.DataValue;
import cache.GCache;
import logging.Logger2;
import printer.PrinterConfig;
import rx.Observable;

/**
 * Keeps the signed-in user's cashier printer as JSON under "PRINTER_SETTING" plus the user id,
 * with a copy in memory. Saving null forgets the printer. Every save is posted as a DataValue.
 */
public class StoreSettingRepositoryImpl implements StoreSettingRepository {
    private final GCache storage;
    private final Gson gson;
    private final EventBus eventBus;
    private PrinterConfig config;
    private boolean loaded;

    public StoreSettingRepositoryImpl(GCache storage, Gson gson, EventBus eventBus) {
        this.storage = storage;
        this.gson = gson;
        this.eventBus = eventBus;
    }

    /**
     * The user id is read on every call, so a different signed-in user gets a different entry;
     * user id 42 gives "PRINTER_SETTING42".
     */
    private String key() {
        return "PRINTER_SETTING" + UserSession.getUserId();
    }

    /** A missing entry, or any read or parse error, leaves no printer. */
    private synchronized PrinterConfig loadFromLocal() {
        try {
            byte[] result = storage.get(key());
            config = result == null ? null : gson.fromJson(new String(result), PrinterConfig.class);
        } catch (Exception e) {
            config = null;
        }
        // loaded is set even after a failed read, so fetchDefaultSetting does not retry until
        // fetchSetting or saveSetting runs again.
        loaded = true;
        return config;
    }

    @Override
    public Observable<PrinterConfig> fetchSetting() {
        return Observable.fromCallable(this::loadFromLocal);
    }

    @Override
    public Observable<PrinterConfig> fetchDefaultSetting() {
        // Once loaded is true, this returns the memory copy without touching storage, so it sees a
        // save only because saveSetting updates config too.
        return Observable.fromCallable(() -> loaded ? config : loadFromLocal());
    }

    @Override
    public Observable<PrinterConfig> saveSetting(final PrinterConfig setting) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                try {
                    if (setting == null) {
                        storage.remove(key());
                    } else {
                        storage.put(key(), gson.toJson(setting).getBytes());
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
                // Memory is updated even when the storage write threw, so the memory copy can
                // differ from storage until the next fetchSetting.
                config = setting;
                loaded = true;
            }
            // The event is posted outside the lock, after memory already holds the new value.
            eventBus.post(new DataValue(setting));
            return setting;
        });
    }

    @Override
    public Observable<Boolean> isSettingPresent() {
        return fetchDefaultSetting().map(setting -> setting != null);
    }
}
