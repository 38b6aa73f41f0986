/*
 * Carries a list of ProductModifier objects as a ValueHolder value, without copying it.
 */
package app.result;

import app.category.model.ProductModifier;
import java.util.List;

public class ItemListValue extends ValueHolder<List<ProductModifier>> {
    public ItemListValue(List<ProductModifier> data) {
        super(data);
    }
}
