package com.ixtefen.android.ocha.framework.service.push;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The push messages this client received, newest last; the oldest go once 100 are kept.
 */
public class MessageStore {
    private final Deque<PushMessage> messages = new ArrayDeque<>();

    public synchronized void save(PushMessage message) {
        if (messages.size() == 100) {
            messages.removeFirst();
        }
        messages.addLast(message);
    }
}
