package com.ixtefen.android.ocha.commonui.helper

import androidx.recyclerview.widget.DiffUtil
import base.SyncEntity

/**
 * Callback to calculate the diff between two array lists. Used to calculate item in the list which
 * needs to be inserted, moved, deleted or updated using DiffUtil i.e: when a new List is passed
 * into a RecyclerView.Adapter
 */
internal class DataDiffCallback : DiffUtil.Callback() {

    /**
     * Both lists must be assigned before DiffUtil calls any method, or the lateinit access throws.
     */
    lateinit var oldList: List<SyncEntity>
    lateinit var newList: List<SyncEntity>

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].clientId == newList[newItemPosition].clientId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents are compared by full equality, so matched items whose other fields differ
        // are reported as changed.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
