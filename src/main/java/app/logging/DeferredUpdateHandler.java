package app.logging;

import java.util.ArrayList;

/**
 * Receives an update that a DeferredUpdate carried to a later run.
 */
public interface DeferredUpdateHandler {
    void update(long id, ArrayList items, boolean flag, long time, String text, long start, long end, Integer type);

    static void performUpdate(DeferredUpdateHandler handler, long id, ArrayList items, boolean flag, long time, String text, long start, long end, Integer type) {
        handler.update(id, items, flag, time, text, start, end, type);
    }
}
