/*
 * Carries a CashDrawerSession as the value of a ValueHolder result.
 */
package app.result;

import cashier.CashDrawerSession;

public class EntityDetailValue extends ValueHolder<CashDrawerSession> {
    public EntityDetailValue(CashDrawerSession session) {
        super(session);
    }
}
