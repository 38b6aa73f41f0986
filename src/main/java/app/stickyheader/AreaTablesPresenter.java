package app.stickyheader;

import sticky.StickyHeaderItem;

/**
 * The item side of the sticky-header list: what AbstractStickyHeader is to its binders.
 */
public interface AreaTablesPresenter extends StickyHeaderItem {
}
