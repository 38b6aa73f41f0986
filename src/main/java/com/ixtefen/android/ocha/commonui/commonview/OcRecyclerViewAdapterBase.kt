package com.ixtefen.android.ocha.commonui.commonview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.order2.Logger3
import res.CommonIds

/**
 * Base recyclerview adapter for handling item click callback
 */
abstract class OcRecyclerViewAdapterBase<T, V : RecyclerView.ViewHolder> : RecyclerView.Adapter<V>() {

    val items = ArrayList<T>()
    private var recyclerView: RecyclerView? = null
    private var itemClickListener: OnItemClickListener<T>? = null

    private var selectedPosition: Int = -1

    /**
     * Override root's method. Keep a reference of recyclerview
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Override root's method. Clean recyclerview reference
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Override root's method. Return the total count of data items
     */
    override fun getItemCount(): Int = items.size

    /**
     * Override root's method. Bind view holder to the backing data
     */
    override fun onBindViewHolder(holder: V, position: Int) {
        val item = items[position]
        // Both tags are read back by dispatchItemClick. Insert and remove shift the position tag
        // in place instead of rebinding every row.
        holder.itemView.setTag(CommonIds.TAG_DATA, item)
        holder.itemView.setTag(CommonIds.TAG_PERSIST_POSITION, position)
        // The selected state is refreshed only on bind. setSelectedPosition does not notify, so
        // the change shows once the row is rebound.
        holder.itemView.isSelected = selectedPosition == position
    }

    /**
     * Prepare a child view by layout ID
     */
    fun inflateItemView(layoutId: Int, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        // The click hook is attached only if a listener is installed before the view is inflated.
        // Views inflated earlier never get it.
        if (itemClickListener != null) {
            // Set click hook to delegate the execution to the callback
            view.setOnClickListener(::dispatchItemClick)
        }
        return view
    }

    /**
     * Dispatch the click event from child to list
     */
    private fun dispatchItemClick(view: View) {
        try {
            // A view that has not been bound yet has no tags, so the cast throws. The click is
            // then logged and dropped.
            val position = view.getTag(CommonIds.TAG_PERSIST_POSITION) as Int
            @Suppress("UNCHECKED_CAST")
            val data = view.getTag(CommonIds.TAG_DATA) as T
            itemClickListener!!.onItemClick(data, position)
        } catch (ex: Exception) {
            Logger3.logException(ex)
        }
    }


    /**
     * Adding an item needs to adjust the ViewTag from the children
     */
    fun addItem(position: Int, item: T?) {
        if(item != null){
            items.add(position, item)

            // To update the list of the changes
            notifyItemInserted(position)

            // Fix the position of the child
            shiftItemTags(position, +1)
        }
    }

    /**
     * Append items to the end of the list
     */
    fun addItems(collection: Collection<T>?) {
        if (collection != null && !collection.isEmpty()) {
            val size = items.size
            items.addAll(collection)
            // Appending goes after every existing row, so no position tags need shifting.
            notifyItemRangeInserted(size, collection.size)
        }
    }

    /**
     * Removing an item needs to adjust the ViewTag from rest of the children
     */
    fun removeItem(position: Int) {
        // Positions outside 0 until itemCount are ignored silently.
        if (position > -1 && position < itemCount) {
            items.removeAt(position)

            // To update the list of the changes
            notifyItemRemoved(position)

            // Fix the position of the child
            shiftItemTags(position, -1)
        }
    }

    fun updateItem(position: Int, item: T?) {
        if(item != null){
            // There is no bounds check here, so a position outside 0 until itemCount throws.
            items[position] = item

            // To update the list of the changes
            notifyItemChanged(position)
        }
    }

    /**
     * Replace all data items
     */
    open fun setItems(iter: Collection<T>?) {
        items.clear()
        // A null or empty collection leaves the adapter empty.
        if (iter != null && !iter.isEmpty()) {
            items.addAll(iter)
        }
        notifyDataSetChanged()
    }

    /**
     * Update tags of visible child which is the current view tags after the point of the position
     */
    private fun shiftItemTags(position: Int, shift: Int) {
        recyclerView?.apply {

            val N = childCount

            // Children are walked in layout order. Shifting starts at the first child tagged with
            // the given position and applies to every child after it.
            var shiftFound = false

            // loop only visible child
            for (i in 0 until N) {

                val child = getChildAt(i)

                val actualPosition = child?.getTag(CommonIds.TAG_PERSIST_POSITION) as Int

                if (!shiftFound) {
                    if (actualPosition == position) {

                        // Start shifting only the point child position
                        shiftFound = true

                        child.setTag(CommonIds.TAG_PERSIST_POSITION, actualPosition + shift)
                    }else{
                        continue
                    }
                } else {

                    // After shift found, the dataPosition should be shifted
                    child.setTag(CommonIds.TAG_PERSIST_POSITION, actualPosition + shift)
                }
            }
        }
    }

    /**
     * Get a reference of the data item by position index
     */
    fun getItem(position: Int): T = items[position]

    /**
     * Get the total list of data items accessible child-class only
     */
    protected fun getItemList(): ArrayList<T> = items

    /**
     * Install an impl of [OnItemClickListener] to this adapter
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener<T>) {
        this.itemClickListener = itemClickListener
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun interface OnItemClickListener<T> {
        fun onItemClick(data: T, position: Int)
    }
}
