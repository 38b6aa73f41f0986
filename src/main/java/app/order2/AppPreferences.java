/*
 * A singleton over the private "ocha" preferences file; each call fetches the file again through
 * AppContextHolder, so the app context must be set first.
 */
package app.order2;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * Flags kept in the app's "ocha" preferences file.
 */
public final class AppPreferences {
    public static final AppPreferences instance = new AppPreferences();

    private AppPreferences() {
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves on a background thread, but reads see the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.INSTANCE.context().getSharedPreferences("ocha", Context.MODE_PRIVATE);
    }
}
