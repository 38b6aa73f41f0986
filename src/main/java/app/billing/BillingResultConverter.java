/*
 * Builds a nested message from a billing result and two counts: the result's two values and
 * invoiceCount go into an inner builder, which is attached to an outer builder that holds
 * itemCount.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

public final class BillingResultConverter {
    public static zzfb toProto(int invoiceCount, int itemCount, com.android.billingclient.api.a_2 billingResult) {
        zzfa outer = zzfb.zzv();
        zzfh inner = zzfj.zzv();
        inner.zzj(billingResult.b());
        inner.zzi(billingResult.a());
        inner.zzk(invoiceCount);
        outer.zzi(inner);
        outer.zzk(itemCount);
        return (zzfb) outer.zzc();
    }
}
