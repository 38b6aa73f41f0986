package area;

import table.Area;

/**
 * An area as a tab of the tables screen: its id and name. The empty item stands for the bills tab.
 */
public class AreaItem {
    private final Area area;

    public AreaItem() {
        this(null);
    }

    public AreaItem(Area area) {
        this.area = area;
    }

    public String getId() {
        return area == null ? null : area.clientId;
    }

    public String getName() {
        return area == null ? null : area.name;
    }
}
