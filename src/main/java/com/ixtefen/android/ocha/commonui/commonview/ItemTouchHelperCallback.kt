/*
 * Enables long-press drag reordering of RecyclerView rows and reports moves to a
 * CartChangeListener. Each onMove forwards one step to onItemMoved, remembers the drag's first
 * start position and updates its latest target. When the drag ends, clearView reports the whole
 * move once through onQuantityChanged, or onCleared if nothing moved, then resets both positions.
 * moveListener must be set before any drag starts.
 */
package com.ixtefen.android.ocha.commonui.commonview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callback2.CartChangeListener

class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
    lateinit var moveListener: CartChangeListener
    /**
     * -1 means no drag is under way; clearView restores it after every drag.
     */
    private var fromPosition: Int = -1
    private var toPosition: Int = -1

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Only the first step of a drag sets the start, so dragging row 1 past row 2 to row 3 ends
        // with 1 and 3.
        if (this.fromPosition == -1) {
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        moveListener.onItemMoved(viewHolder.adapterPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        moveListener.onItemRemoved(viewHolder.adapterPosition)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A drag that returns to its start, or never moves, reports onCleared instead.
        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
            moveListener.onQuantityChanged(fromPosition, toPosition)
        } else {
            moveListener.onCleared()
        }
        fromPosition = -1
        toPosition = -1
    }


}
