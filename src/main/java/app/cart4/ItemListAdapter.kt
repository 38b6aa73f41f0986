/*
 * Base for adapters that keep a list of items and mirror it as child views of a LinearLayout.
 * Subclasses set listContainer and implement two methods: refreshViews for a full rebuild after
 * setItems, and updateItemView for one row after replaceItem.
 */
package app.cart4

import android.view.View
import android.widget.LinearLayout
import app.printing.ToastUtil
import com.ocha.mobile.vn.R

abstract class ItemListAdapter<V> {
    /**
     * Must be set by the subclass before setItems or addItemView, because both dereference it with
     * !!.
     */
    protected var listContainer: LinearLayout? = null
    protected var items = java.util.ArrayList<V>()
        private set

    private var selectedIndex = -1

    fun getItemOrNull(itemIndex: Int): V? {
        return if (itemIndex < 0 || itemIndex >= items.size) null else items[itemIndex]
    }

    protected fun addItemView(view: View, position: Int) {
        // Every row but the first gets a top margin. The view's layout params must already be
        // LinearLayout.LayoutParams, as they are for a view inflated against the container.
        if (position > 0) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            val margin = ToastUtil.getDimensionPixelSize(R.dimen.oc_regular_margin)
            layoutParams.setMargins(0, margin, 0, 0)
            view.layoutParams = layoutParams
        }
        listContainer!!.addView(view, position)
    }

    open fun setItems(items: List<V>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        this.items = java.util.ArrayList(items)
        refreshViews()
    }

    fun replaceItem(itemIndex: Int, item: V, animate: Boolean) {
        // Replaces an existing entry and never appends. An out-of-range index throws
        // IndexOutOfBoundsException.
        items[itemIndex] = item
        updateItemView(itemIndex, animate)
    }

    fun getItem(itemIndex: Int): V {
        return items[itemIndex]
    }

    /** getItem, under the name that the adapters call. */
    operator fun get(itemIndex: Int): V = getItem(itemIndex)

    fun getItemCount(): Int {
        return items.size
    }

    abstract fun updateItemView(itemIndex: Int, animate: Boolean)

    abstract fun refreshViews()
}
