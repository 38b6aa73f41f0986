package sticky;

/**
 * An item that StickyHeaderViewAdapter lists and its ViewBinders bind.
 */
public interface StickyHeaderItem {
}
