/*
 * Keeps cache values as Base64 strings without line breaks in a private SharedPreferences file
 * named gcache, so the byte arrays survive restarts. Writes use apply, which returns before the
 * disk write ends, while reads see the new value at once.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * GCache kept in the app's private preferences file "gcache", each value Base64-encoded.
 */
public class GCacheImpl implements GCache {
    private final SharedPreferences preferences;

    public GCacheImpl(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("gcache", Context.MODE_PRIVATE);
    }

    @Override
    public byte[] get(String key) {
        String value = preferences.getString(key, null);
        // A missing key gives null, not an empty array.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    @Override
    public void put(String key, byte[] value) {
        // The value must not be null, as encodeToString needs an array.
        preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
