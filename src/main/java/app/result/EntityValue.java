/*
 * Holds a CashDrawerSession in the inherited ValueHolder value field.
 */
package app.result;

import cashier.CashDrawerSession;

public class EntityValue extends ValueHolder<CashDrawerSession> {
    public EntityValue(CashDrawerSession session) {
        super(session);
    }
}
