/*
 * Shows CartDiscount entries as rows inside a LinearLayout, each with a name, a percent value and
 * a switch, reusing child views that already exist. refreshViews inflates rows only for indexes
 * that have no child yet, binds every row and trims surplus children. updateItemView rebinds a
 * single row. Each switch carries its CartDiscount as its tag, so toggling it writes isSelected
 * straight into the item, and getSelectedDiscounts reads those flags back.
 */
package app.cart4

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.discount.model.CartDiscount
import app.discount.model.Discount
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ocha.mobile.vn.R

class DiscountListAdapter(layoutContainer: LinearLayout) : ItemListAdapter<CartDiscount>() {
    private var onCheckedListener: CompoundButton.OnCheckedChangeListener? = null

    private var checkedChangeListener : CompoundButton.OnCheckedChangeListener? = null

    init {
        listContainer=layoutContainer
    // One listener is shared by all switches. It finds the affected discount through the switch
    // tag, not the row position.
    checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onDiscountChecked(
                this@DiscountListAdapter,
                buttonView,
                isChecked
            )
        }
    }

    private fun bindDiscountView(discount: CartDiscount, view: View) {
        val tvDiscount = view.findViewById<OcTextView>(R.id.oc_text_discount)
        val tvDiscountValue = view.findViewById<OcTextView>(R.id.oc_text_discount_value)
        val switchDiscount = view.findViewById<SwitchCompat>(R.id.oc_switch_discount)
        tvDiscount.text = discount.discount.name
        tvDiscountValue.text = MoneyFormatter.formatPercent(view.context, discount.discount.value)
        switchDiscount.tag = discount
        // The listener is removed while isChecked is set, so binding a reused row is not taken as
        // a user toggle that would overwrite the discount's isSelected.
        switchDiscount.setOnCheckedChangeListener(null)
        switchDiscount.isChecked = discount.isSelected
        switchDiscount.setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun onDiscountChecked(
        adapter: DiscountListAdapter,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // If a switch has no CartDiscount tag, this yields null and only the forwarding below
        // runs.
        val discount = buttonView.tag as CartDiscount?
        if (discount != null) {
            discount.isSelected=isChecked
        }
        adapter.onCheckedListener?.onCheckedChanged(buttonView, isChecked)
    }

    override fun refreshViews() {
        // With 3 items and 5 children, rows 0 to 2 are rebound and the last 2 children are
        // removed. With 3 items and 1 child, rows 1 and 2 are inflated and added with a top
        // margin.
        for (index in 0 until getItemCount())
        {
            var itemView = listContainer!!.getChildAt(index)
            if (itemView==null)
            {
                val inflater= LayoutInflater.from( listContainer!!.getContext())
                itemView=inflater.inflate(R.layout.ocha_item_discount,listContainer,false)
                addItemView(itemView,index)
            }
            val discount=getItem(index)
            bindDiscountView(discount,itemView)
            itemView.setTag(index)
        }
        val extraCount = listContainer!!.childCount - getItemCount()
        if (extraCount > 0) {
            listContainer!!.removeViews(getItemCount(), extraCount)
        }
    }

    override fun updateItemView(index: Int, animate: Boolean) {
        val discount=getItemOrNull(index)


        val view = listContainer!!.getChildAt(index)
       // The index must be within the items and have a child view, or the !! and the non-null
       // parameter throw NullPointerException.
       bindDiscountView(discount!!,view)
    }

    /**
     * Returns the selected discounts in list order. The list is empty when nothing is selected or
     * there are no items.
     */
    fun getSelectedDiscounts(): List<Discount> {
        val discounts = ArrayList<Discount>()
        if (!items.isEmpty()) {
            for (cartDiscount in items) {
                if (cartDiscount.isSelected) {
                    discounts.add(cartDiscount.discount)
                }
            }
        }
        return discounts
    }
}
