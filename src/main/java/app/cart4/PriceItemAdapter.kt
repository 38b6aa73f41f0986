/*
 * Lists an item's prices as rows in a LinearLayout and highlights one chosen row by index.
 * refreshViews reuses rows by index, addPriceItem appends them one at a time, and each bind fills
 * in the name, the price and a stock hint. Selection lives only in selectedIndex3 and the rows'
 * selected flags, and setSelectedIndex moves it. The click listener is attached to each row as the
 * row is inflated.
 */
package app.cart4

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import com.ocha.mobile.vn.R
import app.item.model.ItemPrice
import java.math.BigDecimal

class PriceItemAdapter(layoutContainer: LinearLayout) : ItemListAdapter<ItemPrice>() {
    /**
     * Index of the highlighted row, or -1 when none is highlighted.
     */
    private var selectedIndex3 = -1
    /**
     * Attached only when a row is inflated, so it must be set before rows are created; rows that
     * already exist keep whatever listener they had.
     */
    private var itemClickListener: View.OnClickListener? = null

    init {
        listContainer = layoutContainer
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        itemClickListener = clickListener
    }

    private fun bindPriceView(itemPrice: ItemPrice?, position: Int, itemView: View) {
        val text1 = itemView.findViewById<OcTextView>(R.id.oc_text_title)
        val ocPriceHint = itemView.findViewById<OcTextView>(R.id.oc_price_hint)
        val priceText = itemView.findViewById<OcPriceTextView>(R.id.oc_text_price)
        // Unnamed prices get a label from their position: index 0 reads as the regular price, and
        // any other index, such as 2, is formatted into the numbered price label.
        if (TextUtils.isEmpty(itemPrice!!.name)) {
            if (position == 0) {
                text1.setText(R.string.oc_label_regular_price)
            } else {
                text1.text = listContainer!!.context.getString(R.string.oc_label_price_x, position)
            }
        } else {
            text1.text = itemPrice.name
        }
        // compareTo ignores scale, so a variable price of 0.00 also shows the variable label
        // instead of an amount.
        if (itemPrice.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id && itemPrice.price.compareTo(BigDecimal.ZERO) == 0) {
            priceText.setText(R.string.oc_label_variable)
        } else {
            priceText.setPrice(itemPrice.price)
        }
        val ingredient = itemPrice.modifier
        if (ingredient != null) {
            when (ingredient.stockStatus) {
                StockStatus.NO_STOCK -> {
                    ocPriceHint.visibility = View.VISIBLE
                    ocPriceHint.setText(R.string.oc_label_out_of_stock)
                }
                StockStatus.LOW_STOCK -> {
                    ocPriceHint.visibility = View.VISIBLE
                    ocPriceHint.setText(R.string.oc_label_low_stock)
                }
                else -> {
                    ocPriceHint.visibility = View.GONE
                    ocPriceHint.text = ""
                }
            }
        } else {
            ocPriceHint.visibility = View.GONE
            ocPriceHint.text = ""
        }
        // Binding always takes selection from selectedIndex3, so a row's highlight follows
        // setSelectedIndex.
        itemView.isSelected = position == selectedIndex3
    }

    private fun setItemSelected(position: Int, isSelected: Boolean) {
        // getChildAt returns null for an index outside the children, so -1 or an index past the
        // end changes nothing.
        listContainer?.getChildAt(position)?.isSelected = isSelected
    }

    override fun refreshViews() {
        (0 until getItemCount()).forEach { i ->
            var inflate = listContainer!!.getChildAt(i)
            if (inflate == null) {
                inflate = LayoutInflater.from(listContainer!!.context).inflate(R.layout.ocha_item_pick, listContainer, false)
                inflate.setOnClickListener(itemClickListener)
                addItemView(inflate, i)
            }
            bindPriceView(get(i), i, inflate)
            inflate.tag = i
        }
        // Children beyond the item count are removed from the end.
        val extraCount = listContainer!!.childCount - getItemCount()
        if (extraCount > 0) {
            listContainer!!.removeViews(getItemCount(), extraCount)
        }
    }

    override fun updateItemView(position: Int, isSelected: Boolean) {
        val itemPrice = getItemOrNull(position)
        val childAt = listContainer!!.getChildAt(position)
        childAt.isSelected = isSelected
        bindPriceView(itemPrice, position, childAt)
    }

    fun addPriceItem(price: ItemPrice, isSelected: Boolean) {
        // An empty list goes through setItems; otherwise only the new last row is inflated, added
        // and bound, and existing rows are left alone.
        if (getItemCount() <= 0) {
            setItems(listOf(price))
            return
        }
        val list = items
        list.add(price)
        val inflate = LayoutInflater.from(listContainer!!.context).inflate(R.layout.ocha_item_pick, listContainer, false)
        inflate.setOnClickListener(itemClickListener)
        inflate.isSelected = isSelected
        val position = list.size - 1
        addItemView(inflate, position)
        bindPriceView(get(position), position, inflate)
        inflate.tag = position
    }

    fun setSelectedIndex(index: Int) {
        // Repeating the current index does nothing; setting -1 clears the old highlight without
        // highlighting any other row.
        val i = selectedIndex3
        if (index != i) {
            selectedIndex3 = index
            if (i != -1) {
                setItemSelected(i, false)
            }
            setItemSelected(selectedIndex3, true)
        }
    }

    fun getSelectedIndex(): Int {
        return selectedIndex3
    }
}
