/*
 * Item decoration that adds a left inset growing with each item's column and a top gap for every
 * row after the first.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OcSpaceGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    private int topSpacing;

    private int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The span count is read again on each call; a non-grid layout manager counts as one
        // column.
        spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spanCount; // item column

        // NO_POSITION (-1) gets zero offsets; the column computed above goes unused in that case.
        if (position == -1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Example: spacing 30, 3 spans and column 2 give a left inset of 20.
        outRect.left = column * spacing / spanCount;

        if (position >= spanCount) {
            outRect.top = topSpacing;
        }
        outRect.right = 0;
        outRect.bottom = 0;
    }
}
