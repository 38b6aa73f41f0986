/*
 * Captures a fixed set of arguments when constructed, and when run passes them, along with its
 * handler, to the static DeferredUpdateHandler.performUpdate. This lets the update be handed to
 * anything that runs Runnables and performed later. The items list is held by reference, so
 * changes made to it before run are seen by performUpdate.
 */
package app.logging;

import java.util.ArrayList;

public final class DeferredUpdate implements Runnable {
    public final DeferredUpdateHandler handler;
    public final long id;
    public final ArrayList items;
    public final boolean flag;
    public final long time;
    public final String text;
    public final long start;
    public final long end;
    public final Integer type;

    public DeferredUpdate(DeferredUpdateHandler handler, long id, ArrayList items, boolean flag, long time, String text, long start, long end, Integer type) {
        this.handler = handler;
        this.id = id;
        this.items = items;
        this.flag = flag;
        this.time = time;
        this.text = text;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    public final void run() {
        DeferredUpdateHandler.performUpdate(this.handler, this.id, this.items, this.flag, this.time, this.text, this.start, this.end, this.type);
    }
}
