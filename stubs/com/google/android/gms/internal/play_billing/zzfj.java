package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for Play Billing's inner log message (not served by any registry): response code,
 * debug message and invoice count.
 */
public class zzfj {
    public int responseCode;
    public String debugMessage;
    public int invoiceCount;

    public static zzfh zzv() {
        return new zzfh();
    }
}
