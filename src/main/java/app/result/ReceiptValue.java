/*
 * Carries a GridSnapshot as the value of a ValueHolder result.
 */
package app.result;

import app.grid.model.GridSnapshot;

public class ReceiptValue extends ValueHolder<GridSnapshot> {
    public ReceiptValue(GridSnapshot data) {
        super(data);
    }
}
