package com.ixtefen.android.ocha.ochamobile.helper

import androidx.recyclerview.widget.DiffUtil
import base.SyncEntity

/**
 * A helper class which checks the contents of the list and update the RecyclerView to minimize
 * the change.
 */
class DataDiffCallback : DiffUtil.Callback() {
    lateinit var oldList: List<SyncEntity>
    lateinit var newList: List<SyncEntity>

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Rows match on clientId alone, so two entities with equal clientId count as the same row,
     * moved or kept.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].clientId == newList[newItemPosition].clientId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
