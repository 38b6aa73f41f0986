package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the builder of Play Billing's inner log message (zzfj).
 */
public class zzfh {
    final zzfj message = new zzfj();

    public zzfh zzj(int responseCode) {
        message.responseCode = responseCode;
        return this;
    }

    public zzfh zzi(String debugMessage) {
        message.debugMessage = debugMessage;
        return this;
    }

    public zzfh zzk(int invoiceCount) {
        message.invoiceCount = invoiceCount;
        return this;
    }
}
