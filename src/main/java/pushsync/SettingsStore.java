/*
 * Settings with an on/off sync flag, a Discount config that can be saved and read, and a
 * key-presence check.
 */
package pushsync;

import discount.Discount;

import rx.Observable;

public interface SettingsStore {
    boolean setSyncEnabled(boolean enabled);

    boolean isSyncEnabled();

    Observable<Boolean> saveConfig(Discount config);

    boolean hasKey(String key);

    Discount getConfig();
}
