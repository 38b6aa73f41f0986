/*
 * Carries SubscriptionV2Data as the value of a ValueHolder result.
 */
package app.result;

import app.subscription2.SubscriptionV2Data;

public class DiscountValue extends ValueHolder<SubscriptionV2Data> {
    public DiscountValue(SubscriptionV2Data discount) {
        super(discount);
    }
}
