/*
 * Carries a list of PageGroup entries as a ValueHolder value.
 */
package app.result;

import app.grid.model.PageGroup;
import java.util.List;

public class OptionListValue extends ValueHolder<List<PageGroup>> {
    public OptionListValue(List<PageGroup> list) {
        super(list);
    }
}
