package app.stickyheader;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

/**
 * Gives an int header id for the given sticky header adapter.
 */
public interface StickyHeaderIdProvider {
    int getHeaderId(StickyHeaderViewAdapter adapter);
}
