package order;

import android.content.Context;

/**
 * Keeps the application context for the ordering code, set once at start.
 */
public final class OrderStarter {
    private static Context appContext;

    private OrderStarter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
