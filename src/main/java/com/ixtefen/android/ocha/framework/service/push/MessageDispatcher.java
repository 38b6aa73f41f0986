package com.ixtefen.android.ocha.framework.service.push;

import app.event.EventBus;

/**
 * Hands each received push message to the app's event bus, for whoever handles its command,
 * while the push client runs (between start and shutdown).
 */
public class MessageDispatcher {
    private final EventBus eventBus;
    private volatile boolean running;

    public MessageDispatcher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void start() {
        running = true;
    }

    public void shutdown() {
        running = false;
    }

    public void dispatch(PushMessage message) {
        if (running) {
            eventBus.post(message);
        }
    }
}
