/*
 * Base for the binders used by the sticky-header adapter. Subclasses wrap an inflated view in a
 * holder and bind an item into that holder; ViewHolder is a plain base holder for them.
 */
package com.ixtefen.android.ocha.commonui.widget.stickyheader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.stickyheader.StickyHeaderBinder;
import sticky.StickyHeaderItem;

public abstract class ViewBinder<T extends StickyHeaderItem, VH extends RecyclerView.ViewHolder> implements StickyHeaderBinder<T, VH> {

    @Override
    public abstract void bind(StickyHeaderViewAdapter adapter, VH viewHolder, int position, T item);

    public abstract VH createViewHolder(View view);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
