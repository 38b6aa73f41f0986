/*
 * Carries a count alongside a list of group headers for the menu grid.
 */
package app.grid.model;

import java.util.List;

public class GridSnapshot {

    public int count;

    public List<GroupHeader> columns;
}
