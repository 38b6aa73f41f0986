/*
 * Binds data of type T into a view holder of type VH, and also gives a header id.
 */
package app.stickyheader;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

public interface StickyHeaderBinder<T, VH> extends StickyHeaderIdProvider{
    void bind(StickyHeaderViewAdapter adapter, VH holder, int i, T data);
}
