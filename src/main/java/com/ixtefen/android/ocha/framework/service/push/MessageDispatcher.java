package com.ixtefen.android.ocha.framework.service.push;

import app.event.EventBus;
import app.verification.RemoteStringSource;
import logger.Logger2;

/**
 * Hands each received push message to the app's event bus, for whoever handles its command, and
 * its request to the remote command handler (log upload, log switch, debug mode), while the push
 * client runs (between start and shutdown).
 */
public class MessageDispatcher {
    private final EventBus eventBus;
    private final RemoteStringSource commandHandler;
    private volatile boolean running;

    public MessageDispatcher(EventBus eventBus, RemoteStringSource commandHandler) {
        this.eventBus = eventBus;
        this.commandHandler = commandHandler;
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
            commandHandler.fetch(message.getRequest()).subscribe(Logger2::log, Logger2::error);
        }
    }
}
