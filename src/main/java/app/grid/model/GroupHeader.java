/*
 * Display-side copy of a page group's name, icon type and display index.
 */
package app.grid.model;

public class GroupHeader {
    public String name;

    public int iconType;

    public int displayIndex;

    public GroupHeader() {

    }

    public GroupHeader(PageGroup pageGroup) {

        this.name = pageGroup.name;
        // A null icon type or display index in the page group becomes 0, because these fields are
        // primitive ints.
        this.iconType = (pageGroup.iconType == null)?0:pageGroup.iconType;
        this.displayIndex = (pageGroup.displayIndex != null)? pageGroup.displayIndex : 0;


    }
}
