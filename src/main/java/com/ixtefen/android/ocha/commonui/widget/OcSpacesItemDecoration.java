/*
 * Splits a fixed spacing among the columns of a grid so the gaps between neighbours all have the
 * same width, optionally including the outer edges.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OcSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private final int spanCount;
    private boolean includeEdge;

    public OcSpacesItemDecoration(int spacing, int spanCount) {
        this(spacing, spanCount, false);
    }

    public OcSpacesItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With edges, spacing 30 and 3 spans give left/right of 30/10, 20/20 and 10/30, so every
        // gap and both edges are 30; the first row also gets a top inset and every row a bottom
        // one.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the same values give 0/20, 10/10 and 20/0: 30 between items, nothing
            // at the sides, and a top gap only from the second row.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
