/*
 * Adapts a list of AbstractStickyHeader items to a RecyclerView and hands layout choice, holder
 * creation and binding to ViewBinder objects stored by view type. Each item's getHeaderId gives
 * its view type, and the binder for that type inflates and wraps the row. Clicks on sticky items
 * move a single selected position and report the item to the listener.
 */
package com.ixtefen.android.ocha.commonui.widget.stickyheader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import res.CommonIds;

import app.stickyheader.AbstractStickyHeader;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int initialCapacity = 10;
    private OnItemClickListener listener;
    /**
     * Starts at row 0, so that row shows as selected if it is sticky.
     */
    private int selectedPosition = 0;
    /**
     * Keyed by view type; onCreateViewHolder and each item's getHeader look binders up here.
     */
    private SparseArrayCompat<ViewBinder> viewBinders = new SparseArrayCompat<>(StickyHeaderViewAdapter.initialCapacity);
    protected final List<AbstractStickyHeader> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            final AbstractStickyHeader item = items.get(position);
            if (item.isHeaderSticky()) {
                // Only sticky rows get their selected state set here.
                holder.itemView.setSelected(position == selectedPosition);
            }
            item.getHeader(this, viewBinders, position).bind(this, holder, position, item);
            // pass the clicked item with position reference
            holder.itemView.setTag(CommonIds.itemTag, item);
            holder.itemView.setTag(CommonIds.positionTag, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewBinder binder = getViewBinder(viewType);
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(binder.getHeaderId(this), parent, false);

        // Checked only when a view is created, so a listener set later gets no clicks from rows
        // that already exist.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AbstractStickyHeader item = (AbstractStickyHeader) view.getTag(CommonIds.itemTag);
                    final Integer position = (Integer) view.getTag(CommonIds.positionTag);
                    if (item.isHeaderSticky() && position != selectedPosition) {
                        final int oldSelectedPosition = selectedPosition;
                        selectedPosition = position;
                        // Moving from row 0 to row 3, for example, rebinds rows 0 and 3, which
                        // clears the selected state on one and sets it on the other.
                        if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                            notifyItemChanged(oldSelectedPosition);
                        }
                        notifyItemChanged(selectedPosition);
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
        return binder.createViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getHeaderId(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ViewBinder getViewBinder(int type) {
        // Returns null when no binder is stored for the type.
        return viewBinders.get(type);
    }

    public interface OnItemClickListener {
        void onItemClick(AbstractStickyHeader item, int pos);
    }
}
