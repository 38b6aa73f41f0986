/*
 * Carries a list of Region entries as a ValueHolder value.
 */
package app.result;

import app.net.config.Region;
import java.util.List;

public class ProductItemListValue extends ValueHolder<List<Region>> {
    public ProductItemListValue(List<Region> list) {
        super(list);
    }
}
