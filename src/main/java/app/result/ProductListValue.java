/*
 * Carries a list of Item objects as a ValueHolder value.
 */
package app.result;

import app.item.model.Item;
import java.util.List;

public class ProductListValue extends ValueHolder<List<Item>> {

    public ProductListValue(List<Item> value) {
        super(value);
    }
}
