package eventbus;

import app.eventbus.RxEventBus;

/**
 * The process-wide event bus that printer connections post their print results on.
 */
public final class AppEventBus extends RxEventBus {
    private static final AppEventBus DEFAULT = new AppEventBus();

    public static AppEventBus getDefault() {
        return DEFAULT;
    }
}
