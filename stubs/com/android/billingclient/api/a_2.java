package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's result (not served by any registry): a response code and a debug
 * message.
 */
public class a_2 {
    private final int responseCode;
    private final String debugMessage;

    public a_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public String a() {
        return debugMessage;
    }

    public int b() {
        return responseCode;
    }
}
