package services;

import android.content.Context;

/**
 * The sync service that ServiceFactory makes on the application context; nothing calls it
 * further.
 */
public class SyncService {
    private final Context context;

    public SyncService(Context context) {
        this.context = context;
    }
}
