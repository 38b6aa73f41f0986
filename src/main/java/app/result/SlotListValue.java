/*
 * Carries a list of GridCell entries as a ValueHolder value.
 */
package app.result;

import app.grid.model.GridCell;
import java.util.List;

public class SlotListValue extends ValueHolder<List<GridCell>> {
    public SlotListValue(List<GridCell> data) {
        super(data);
    }
}
