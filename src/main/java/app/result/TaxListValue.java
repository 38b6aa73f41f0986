/*
 * Carries a list of Discount objects as a ValueHolder value.
 */
package app.result;

import app.discount.model.Discount;
import java.util.List;

public class TaxListValue extends ValueHolder<List<Discount>> {

    public TaxListValue(List<Discount> value) {
        super(value);
    }
}
