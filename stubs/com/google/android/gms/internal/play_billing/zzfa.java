package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the builder of Play Billing's outer log message (zzfb).
 */
public class zzfa {
    private final zzfb message = new zzfb();

    public zzfa zzi(zzfh inner) {
        message.inner = inner.message;
        return this;
    }

    public zzfa zzk(int itemCount) {
        message.itemCount = itemCount;
        return this;
    }

    public Object zzc() {
        return message;
    }
}
