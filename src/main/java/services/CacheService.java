package services;

import android.content.Context;

/**
 * The cache service that ServiceFactory makes on the application context; nothing calls it
 * further.
 */
public class CacheService {
    private final Context context;

    public CacheService(Context context) {
        this.context = context;
    }
}
