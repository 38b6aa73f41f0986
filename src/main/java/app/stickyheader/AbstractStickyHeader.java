/*
 * Base for area-table presenters that also supply a sticky header id; getHeader looks up the
 * binder once by that id and keeps it.
 */
package app.stickyheader;

import androidx.collection.SparseArrayCompat;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

public abstract class AbstractStickyHeader implements AreaTablesPresenter, StickyHeaderIdProvider {

    private StickyHeaderBinder cachedHeader;

    /**
     * Only the first successful lookup is cached; later calls ignore adapter, headers and i, while
     * a null result is looked up again next time.
     */
    public final StickyHeaderBinder getHeader(StickyHeaderViewAdapter adapter, SparseArrayCompat<? extends StickyHeaderBinder> headers,int i) {
        if (cachedHeader == null) {
            cachedHeader = headers.get(getHeaderId(adapter));
        }
        return cachedHeader;
    }

    public boolean isHeaderSticky() {
        return false;
    }
}
