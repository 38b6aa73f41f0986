/*
 * Row holder for a split-bill list in which the user selects cart items and picks how many units
 * go into the split. Every click handler reads the row's CartItemData from the itemView tag
 * R.id.oc_tag_data, so the adapter must set that tag before any click. The count being edited is
 * held as text in amountText and read back with parseIntText. Add and reduce clicks select the row
 * and step that count within 1 and the item's quantity, while a row tap toggles selection. All
 * three paths end in notifyQuantityChanged, which dims the buttons at their limits and reports
 * either a new quantity or a deselection to the listener.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ocha.mobile.vn.R

class SplitBillItemViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Toggled by row taps and forced to true by the add and reduce buttons; bindSelection restores
     * it on rebind.
     */
    var selected = false
        private set
    /**
     * Written only by bindSelection; add and reduce change amountText, not this field.
     */
    var quantity = 1
        private set

    /**
     * Views are nullable and accessed with ?., so a layout that lacks one of these ids leaves that
     * view null and its updates are skipped.
     */
    val rootLayout: ConstraintLayout? = view.findViewById(R.id.oc_root_layout)
    val selectImage: ImageView? = view.findViewById(R.id.oc_image_select)
    val titleText: OcTextView? = view.findViewById(R.id.oc_text_cart_item_title)
    val priceNameText: OcTextView? = view.findViewById(R.id.oc_text_cart_item_price_name)
    val weightText: OcTextView? = view.findViewById(R.id.oc_text_bill_item_weight)
    val modifierText: OcTextView? = view.findViewById(R.id.oc_text_cart_item_modifier)
    val noteText: OcTextView? = view.findViewById(R.id.oc_text_cart_item_note)
    val quantityText: OcTextView? = view.findViewById(R.id.oc_text_cart_item_quantity)
    val originalQuantityText: OcTextView? = view.findViewById(R.id.oc_text_item_original_quantity)
    val billQuantityContainer: LinearLayout? = view.findViewById(R.id.oc_text_bill_quantity_container)
    val reduceButton: ImageView? = view.findViewById(R.id.oc_btn_item_reduce)
    val addButton: ImageView? = view.findViewById(R.id.oc_btn_item_add)
    val amountText: OcTextView? = view.findViewById(R.id.oc_item_amount)
    val divider: View? = view.findViewById(R.id.oc_divider)

    private var clickListener: SplitBillClickListener? = null

    interface SplitBillClickListener {
        /**
         * Selected one item
         *
         * @param clientId cart item client ID
         * @param quantity item quantity
         */
        fun onQuantityChanged(clientId: String, quantity: Int)

        /**
         * Deselected one item
         *
         * @param clientId cart item client ID
         */
        fun onDeselected(clientId: String)
    }

    fun setClickListener(clickListener: SplitBillClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Restores selection and count when a row is bound, writing splitQuantity into amountText.
     * Button alpha is left unchanged until the next click.
     */
    fun bindSelection(isSelected: Boolean, splitQuantity: Int) {
        this.selected = isSelected
        this.quantity = splitQuantity
        selectImage?.isSelected = this.selected
        titleText?.isSelected = this.selected
        amountText?.text = quantity.toString()
    }

    /**
     * Listeners route through companion helpers that receive this holder.
     */
    init {
        addButton?.setOnClickListener { onAddClick(this, it) }
        reduceButton?.setOnClickListener { onReduceClick(this, it) }
        itemView.setOnClickListener { onItemClick(this, it) }
    }

    /**
     * Adding also selects the row, because a changed count is only reported while the row is
     * selected.
     */
    private fun increaseQuantity() {
        if (!selected) {
            selected = true
            selectImage?.isSelected = selected
        }
        // The cast throws if the tag is missing or is not CartItemData.
        val data = itemView.getTag(R.id.oc_tag_data) as CartItemData
        val clientId = data.item?.clientId
        val cartQuantity = data.item?.quantity
        val billQuantity = data.item?.quantity
        val amount = AppUtils.parseIntText(amountText)
        // Caps the count at the cart item's quantity. With quantity 3 and text "3", the text stays
        // 3 and 3 is reported again, which dims the add button.
        if (cartQuantity != null && amount >= cartQuantity) {
            notifyQuantityChanged(clientId, cartQuantity, billQuantity)
            return
        }
        // With quantity 3 and text "2", the text becomes "3" and 3 is reported.
        amountText?.text = (amount + 1).toString()
        notifyQuantityChanged(clientId, amount + 1, billQuantity)
    }

    /**
     * Reducing also selects the row, like adding.
     */
    private fun decreaseQuantity() {
        if (!selected) {
            selected = true
            selectImage?.isSelected = selected
        }
        val data = itemView.getTag(R.id.oc_tag_data) as CartItemData
        val clientId = data.item?.clientId
        val cartQuantity = data.item?.quantity
        val billQuantity = data.item?.quantity
        // An item with a cart quantity of 1 or less cannot be reduced, so its quantity is reported
        // unchanged.
        if (cartQuantity != null && cartQuantity <= 1) {
            notifyQuantityChanged(clientId, cartQuantity, billQuantity)
            return
        }
        val amount = AppUtils.parseIntText(amountText)
        // The floor is 1: a count of 1 or below is reset to "1" and reported as 1.
        if (amount <= 1) {
            amountText?.text = "1"
            notifyQuantityChanged(clientId, 1, billQuantity)
            return
        }
        amountText?.text = (amount - 1).toString()
        notifyQuantityChanged(clientId, amount - 1, billQuantity)
    }

    /**
     * Nothing is reported, and the button alpha is not updated, unless a listener is set and all
     * three values are present.
     */
    private fun notifyQuantityChanged(clientId: String?, quantity: Int?, billQuantity: Int?) {
        if (clickListener == null || clientId == null || quantity == null || billQuantity == null) {
            return
        }
        // Buttons are dimmed at their limits. With billQuantity 4, a quantity of 1 dims reduce, a
        // quantity of 4 dims add, and a quantity of 2 leaves both at full alpha.
        reduceButton?.alpha = if (quantity <= 1) 0.5f else 1f
        addButton?.alpha = if (quantity >= billQuantity) 0.5f else 1f
        // A selected row reports its quantity, and an unselected row reports a deselection.
        if (selected) {
            clickListener?.onQuantityChanged(clientId, quantity)
        } else {
            clickListener?.onDeselected(clientId)
        }
    }

    /**
     * Turns the row into a message: every item detail is hidden and noteText shows the no-discount
     * tip.
     */
    fun showNoDiscountTips() {
        billQuantityContainer?.visibility = View.GONE
        selectImage?.visibility = View.GONE
        titleText?.visibility = View.GONE
        originalQuantityText?.visibility = View.GONE
        quantityText?.visibility = View.GONE
        priceNameText?.visibility = View.GONE
        modifierText?.visibility = View.GONE
        weightText?.visibility = View.GONE

        noteText?.apply {
            visibility = View.VISIBLE
            setText(R.string.oc_label_split_no_discount_tips)
        }
    }

    companion object {

        private fun onAddClick(holder: SplitBillItemViewHolder, view: View?) {
            holder.increaseQuantity()
        }

        private fun onReduceClick(holder: SplitBillItemViewHolder, view: View) {
            holder.decreaseQuantity()
        }

        /**
         * The toggle and the view highlight happen even when no listener is set; only the report
         * below is skipped.
         */
        private fun onItemClick(holder: SplitBillItemViewHolder, view: View) {
            holder.selected = !holder.selected
            val selected = holder.selected
            holder.selectImage?.isSelected = selected
            holder.titleText?.isSelected = holder.selected

            if (holder.clickListener == null) {
                return
            }
            val data = holder.itemView.getTag(R.id.oc_tag_data) as CartItemData
            val clientId = data.item?.clientId
            var quantity: Int? = data.item?.quantity
            // Without an item quantity nothing is reported, although the selection has already
            // flipped.
            if (quantity == null) {
                return
            }
            // An item with quantity 1 always reports 1. Larger items report the count typed in
            // amountText.
            if (quantity > 1) {
                quantity = AppUtils.parseIntText(holder.amountText)
            }
            // The reported count is capped at the item quantity; for example, item quantity 4 with
            // text "6" reports 4.
            if (data.item != null && quantity > data.item?.quantity!!) {
                quantity = data.item?.quantity
            }
            holder.notifyQuantityChanged(clientId, quantity, data.item?.quantity)
        }
    }
}
