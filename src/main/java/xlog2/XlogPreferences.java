/*
 * Lazily created singleton over one private SharedPreferences file, for storing and reading string
 * values.
 */
package xlog2;

import android.content.Context;
import android.content.SharedPreferences;

public class XlogPreferences {

    private static XlogPreferences instance;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private XlogPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("shopee_xlog", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context is kept for the process; later contexts are ignored.
     */
    public static XlogPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (XlogPreferences.class) {
                if (instance == null) {
                    instance = new XlogPreferences(context);
                }
            }
        }
        return instance;
    }

    public boolean putString2(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously and returns whether it succeeded. Each call starts a fresh
        // editor held in the shared field.
        return editor.commit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return this.preferences.getString(key, "");
    }
}
