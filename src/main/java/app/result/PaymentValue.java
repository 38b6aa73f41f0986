/*
 * Carries a Tax object as the value of a ValueHolder result.
 */
package app.result;

import tax.Tax;

public class PaymentValue extends ValueHolder<Tax> {
    public PaymentValue(Tax data) {
        super(data);
    }
}
