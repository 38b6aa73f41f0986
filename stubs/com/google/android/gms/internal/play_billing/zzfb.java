package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for Play Billing's outer log message (not served by any registry): the inner message
 * and an item count.
 */
public class zzfb {
    public zzfj inner;
    public int itemCount;

    public static zzfa zzv() {
        return new zzfa();
    }
}
