package services;

import android.content.Context;

/**
 * The shop's storage that ServiceFactory makes on the application context; nothing calls it
 * further.
 */
public class ShopStorage {
    private final Context context;

    public ShopStorage(Context context) {
        this.context = context;
    }
}
