/*
 * Stores a CashDrawerSession as the ValueHolder value through the parent constructor.
 */
package app.result;

import cashier.CashDrawerSession;

public class EntityValueHolder extends ValueHolder<CashDrawerSession> {
    public EntityValueHolder(CashDrawerSession session) {
        super(session);
    }
}
