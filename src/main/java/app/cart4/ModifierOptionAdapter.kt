/*
 * Shows the options of one modifier set as rows inside a LinearLayout and tracks which options are
 * selected, how many of each, and their summed price. setModifierSet must run before the other
 * methods. It resets all of this state, builds one CartModifier per option, restores earlier
 * choices, and then inflates and binds the rows through refreshViews. Selection changes go through
 * selectOption, which routes each row change through updateItemView so that selectedOptionIds,
 * totalQuantity and each item's modQuantity move together. The per-row stepper checks
 * totalQuantity against the set's maxQuantity through tryChangeQuantity before the listener hears
 * of a new count.
 */
package app.cart4

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import com.ocha.mobile.vn.R
import app.modifier.model.ModifierSet
import java.math.BigDecimal

class ModifierOptionAdapter(layoutContainer: LinearLayout) : ItemListAdapter<CartModifier>() {
    /**
     * Callbacks to the owner: a row tap reports that row's modifier and index, and a stepper tap
     * reports the new count shown for that row.
     */
    interface OnModifierActionListener {
        fun onModifierClick(modifier: CartModifier, position: Int)
        fun onModifierQuantityChanged(newQuantity: Int, position: Int)
    }

    private var listener: OnModifierActionListener? = null
    /**
     * Holds modOptionClientId values, not indexes; a row counts as selected when its modifier's id
     * is in this set.
     */
    private val selectedOptionIds = HashSet<String>()
    private var modifierSet = ModifierSet()
    /**
     * Sum of modQuantity over the selected rows; updateItemView adds or removes a whole row's
     * quantity and tryChangeQuantity applies stepper deltas.
     */
    private var totalQuantity = 0
    /**
     * Index of the selected row for single-choice sets, or -1 when none is selected.
     */
    private var selectedIndex2 = -1
    /**
     * Running sum filled by setModifierSet and calculateTotalPrice; getSelectedOptions(true) adds
     * to it without resetting it first.
     */
    private var totalPrice: BigDecimal = BigDecimal.ZERO

    init {
        listContainer = layoutContainer
    }

    /**
     * When multiple quantities are allowed, applies the quantity change to totalQuantity. If the new
     * total exceeds a non-zero maxQuantity, reverts and returns false; otherwise returns true.
     */
    private fun tryChangeQuantity(newQuantity: Int, position: Int): Boolean {
        if (!modifierSet.allowMultipleQuantity) return true
        // The delta is computed from the item's stored modQuantity, which setModifierQuantity
        // updates.
        val currentQuantity = getItemOrNull(position)!!.modQuantity
        // Only the difference is applied: stored quantity 2, new quantity 3 and total 4 give a
        // total of 5, which is undone when maxQuantity is 4.
        totalQuantity += newQuantity - currentQuantity
        if (modifierSet.maxQuantity != 0 && totalQuantity > modifierSet.maxQuantity) {
            totalQuantity -= newQuantity - currentQuantity
            return false
        }
        return true
    }

    private fun bindModifierView(modifier: CartModifier?, position: Int, itemView: View, isSelected: Boolean, needCheckQuantity: Boolean) {
        val text1 = itemView.findViewById<OcTextView>(R.id.oc_text_title)
        val ocPriceHint = itemView.findViewById<OcTextView>(R.id.oc_price_hint)
        val priceText = itemView.findViewById<OcPriceTextView>(R.id.oc_text_price)
        val separateLine = itemView.findViewById<View>(R.id.oc_pick_quantity)
        val btnMinus = itemView.findViewById<ImageView>(R.id.oc_btn_item_modifier_reduce)
        val tvAmount = itemView.findViewById<OcTextView>(R.id.oc_text_item_modifier_amount)
        val btnAdd = itemView.findViewById<ImageView>(R.id.oc_btn_item_modifier_add)
        val relativeLayout = itemView.findViewById<LinearLayout>(R.id.oc_title_container)
        // Views are reused across binds, so every visibility and the title's layout rule are reset
        // here before the stepper case is decided.
        itemView.isSelected = isSelected
        separateLine.visibility = if (isSelected) View.VISIBLE else View.GONE
        val rule = relativeLayout.layoutParams as RelativeLayout.LayoutParams
        // The title normally sits left of the price; when the stepper is shown, this same START_OF
        // rule is replaced so that the title points at the stepper instead.
        rule.addRule(RelativeLayout.START_OF, R.id.oc_text_price)
        priceText.visibility = View.VISIBLE
        separateLine.visibility = if (isSelected) View.VISIBLE else View.GONE
        btnMinus.visibility = View.GONE
        btnAdd.visibility = View.GONE
        tvAmount.visibility = View.GONE
        val quantity = modifier?.modQuantity
        // isPositive is called on one less than the current count, or on 1 when there is no
        // modifier. Its result sets the minus button's strength and lets the stepper show even
        // when the set is at its cap.
        val minQuantity = modifierSet.isPositive(
            quantity?.let { it - 1 } ?: 1
        )
        // The stepper replaces the price only for a selected row in a set that allows several of
        // each option and whose maxQuantity is not 1; needCheckQuantity hides it only when
        // minQuantity is false.
        val shouldAdd = when {
            !modifierSet.allowMultipleQuantity -> false
            !isSelected || modifierSet.maxQuantity == 1 -> false
            minQuantity -> true
            needCheckQuantity -> false
            else -> true
        }
        if (shouldAdd) {
            tvAmount.visibility = View.VISIBLE
            tvAmount.text = quantity?.toString() ?: "1"
            priceText.visibility = View.GONE
            btnMinus.visibility = View.VISIBLE
            btnAdd.visibility = View.VISIBLE
            btnMinus.alpha = if (minQuantity) 1f else 0.5f
            // Plus is dimmed when the set is at its cap or the row already shows 99, which is the
            // per-row ceiling the add handler also enforces.
            btnAdd.alpha = if (needCheckQuantity || (quantity ?: 1) >= 99) 0.5f else 1f
            val rule2 = relativeLayout.layoutParams as RelativeLayout.LayoutParams
            rule2.addRule(RelativeLayout.START_OF, R.id.oc_pick_quantity)
        }
        // Both handlers read the current count from the amount text, not from the item, and leave
        // the stored modQuantity unchanged; only totalQuantity, through tryChangeQuantity, and the
        // listener see the new count.
        btnMinus.setOnClickListener { v: View ->
            val quantityString = tvAmount.text.toString()
            if (TextUtils.isEmpty(quantityString)) return@setOnClickListener
            var q = quantityString.toInt()
            // A count of 1 is the floor: the tap only dims minus and changes nothing else.
            if (q <= 1) {
                btnMinus.alpha = 0.5f
                return@setOnClickListener
            }
            q -= 1
            val allowQuantityChange = tryChangeQuantity(q, position)
            if (!modifierSet.allowMultipleQuantity || allowQuantityChange) {
                tvAmount.text = q.toString()
                listener?.onModifierQuantityChanged(q, position)
            }
        }
        btnAdd.setOnClickListener { v: View ->
            val incrementQuantityString = tvAmount.text.toString()
            if (TextUtils.isEmpty(incrementQuantityString)) return@setOnClickListener
            var incrementQuantity = incrementQuantityString.toInt()
            if (incrementQuantity >= 99) {
                btnAdd.alpha = 0.5f
                return@setOnClickListener
            }
            incrementQuantity += 1
            val allowQuantityChange = tryChangeQuantity(incrementQuantity, position)
            // On refusal tryChangeQuantity has already restored totalQuantity, so only plus is
            // dimmed and the shown count stays.
            if (modifierSet.allowMultipleQuantity && !allowQuantityChange) {
                btnAdd.alpha = 0.5f
            } else {
                tvAmount.text = incrementQuantity.toString()
                listener?.onModifierQuantityChanged(incrementQuantity, position)
            }
        }
        // modifier must be non-null here even though the parameter allows null; an empty option
        // name falls back to a generic label.
        if (TextUtils.isEmpty(modifier!!.modOptionName)) {
            text1.setText(R.string.oc_label_option)
        } else {
            text1.text = modifier.modOptionName
        }
        // A missing unitPrice shows as zero.
        priceText.setPrice(modifier.unitPrice ?: BigDecimal.ZERO)
        // Only NO_STOCK and LOW_STOCK on the option's ingredient show a hint; every other case
        // hides and clears it, since a reused row may still carry an earlier label.
        val ingredient = modifier.ingredient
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
    }

    /**
     * Writes the count into the stored item without touching totalQuantity or the row; the stepper
     * handlers have already applied the delta through tryChangeQuantity before notifying the
     * listener.
     */
    fun setModifierQuantity(newQuantity: Int, position: Int) {
        val modifier = getItemOrNull(position)!!
        modifier.modQuantity = newQuantity
        items[position] = modifier
    }

    fun selectOption(modOptionClientId: String, position: Int) {
        // Single choice: choosing another row deselects the old one first, so its quantity leaves
        // totalQuantity before the new row's quantity is added.
        if (modifierSet.isSingleChoice()) {
            if (position != selectedIndex2) {
                selectedOptionIds.clear()
                selectedOptionIds.add(modOptionClientId)
                val tmp = selectedIndex2
                selectedIndex2 = position
                if (tmp != -1) {
                    updateItemView(tmp, false)
                }
                updateItemView(selectedIndex2, true)
            } else if (modifierSet.minQuantity == 0) {
                selectedOptionIds.remove(modOptionClientId)
                updateItemView(position, false)
                selectedIndex2 = -1
            }
        } else {
            // Multiple choice: each tap toggles the row. Adding is refused when the row's quantity
            // would push totalQuantity past a non-zero maxQuantity; for example, a total of 3, a
            // row quantity of 1 and a max of 3 give 4, so the tap is refused.
            val modifier = if (position >= 0 && position < items.size) items[position] else null
            if (selectedOptionIds.contains(modOptionClientId)) {
                selectedOptionIds.remove(modOptionClientId)
                updateItemView(position, false)
            } else {
                if (modifier != null && exceedsMaxQuantity(modifier.modQuantity)) return
                selectedOptionIds.add(modOptionClientId)
                updateItemView(position, true)
            }
        }
    }

    fun refreshSelection() {
        // exceedsMaxQuantity(0) is true only when the total is already above the cap, while the
        // other binds pass exceedsMaxQuantity(1); with a max of 3 and a total of 3 this gives
        // false here and true there. Only selected rows are rebound.
        val canAdd = exceedsMaxQuantity(0)
        (0 until items.size).forEach { i ->
            val modifier = getItemOrNull(i)!!
            if (selectedOptionIds.contains(modifier.modOptionClientId)) {
                // Relies on refreshViews having created a child view for every index.
                bindModifierView(modifier, i, listContainer!!.getChildAt(i), true, canAdd)
            }
        }
    }

    /**
     * Reuses existing children by index, inflates only the missing ones, then drops surplus
     * children: 5 children for 3 items removes the 2 starting at index 3.
     */
    override fun refreshViews() {
        (0 until getItemCount()).forEach { i ->
            var inflate = listContainer!!.getChildAt(i)
            if (inflate == null) {
                inflate = LayoutInflater.from(listContainer!!.context).inflate(R.layout.ocha_item_pick, listContainer, false)
                // Attached once at inflation; onItemClick finds the row through the tag written
                // below, which is refreshed on every pass.
                inflate.setOnClickListener { v: View -> onItemClick(this, v) }
                addItemView(inflate, i)
            }
            bindModifierView(get(i), i, inflate, selectedOptionIds.contains(get(i).modOptionClientId), exceedsMaxQuantity(1))
            inflate.tag = i
        }
        val extraCount = listContainer!!.childCount - getItemCount()
        if (extraCount > 0) {
            listContainer!!.removeViews(getItemCount(), extraCount)
        }
    }

    /**
     * Deselecting resets the row to quantity 1 and removes its old quantity from totalQuantity,
     * while selecting adds the row's current quantity. For example, row quantity 3 with a total of
     * 3: deselecting gives a total of 0 and quantity 1, and selecting again gives a total of 1.
     * Nothing changes when the item or its view is missing.
     */
    override fun updateItemView(position: Int, isSelected: Boolean) {
        val modifier = getItemOrNull(position) ?: return
        val inflate = listContainer!!.getChildAt(position) ?: return
        val quantity = modifier.modQuantity
        if (!isSelected) {
            modifier.modQuantity = 1
            totalQuantity -= quantity
        } else {
            modifier.modQuantity = quantity
            totalQuantity += quantity
        }
        items[position] = modifier
        bindModifierView(modifier, position, inflate, isSelected, exceedsMaxQuantity(1))
    }

    /** Returns the selected options; when [addToTotalPrice] is set, their prices are added to totalPrice. */
    fun getSelectedOptions(addToTotalPrice: Boolean): List<CartModifier>? {
        // Returns null rather than an empty list when nothing is selected; otherwise rows come in
        // items order, not selection order.
        if (selectedOptionIds.isEmpty()) return null
        val list = ArrayList<CartModifier>()
        for (cartModifier in items) {
            if (selectedOptionIds.contains(cartModifier.modOptionClientId)) {
                list.add(cartModifier)
                if (addToTotalPrice) {
                    totalPrice = totalPrice.add(cartModifier.totalPrice)
                }
            }
        }
        return list
    }

    fun calculateTotalPrice(): BigDecimal {
        // Resetting first makes the result the plain sum of the selected rows' totalPrice; with
        // nothing selected it stays zero.
        totalPrice = BigDecimal.ZERO
        getSelectedOptions(true)
        return totalPrice
    }

    fun setModifierSet(selectedModifiers: List<CartModifier>?, modifierSet: ModifierSet) {
        totalPrice = BigDecimal.ZERO
        items.clear()
        selectedOptionIds.clear()
        totalQuantity = 0
        selectedIndex2 = -1
        val addToQueue = HashMap<String, Int>()
        // selectedOptionIds, totalQuantity, selectedIndex2, items and totalPrice all start fresh
        // before the passed modifiers are added.
        if (!selectedModifiers.isNullOrEmpty()) {
            for (cartModifier in selectedModifiers) {
                // Only modifiers of this set count as selected and add to the totals;
                // selectedIndex2 ends at the option index of the last such modifier whose id is
                // found among the options.
                if (cartModifier.modSetClientId == modifierSet.clientId) {
                    selectedOptionIds.add(cartModifier.modOptionClientId)
                    totalQuantity += cartModifier.modQuantity
                    totalPrice = totalPrice.add(cartModifier.totalPrice)
                    var selectedIndex = 0
                    for (modifierOption in modifierSet.options) {
                        if (modifierOption.clientId == cartModifier.modOptionClientId) {
                            selectedIndex2 = selectedIndex
                            break
                        }
                        selectedIndex++
                    }
                }
                // Quantities are recorded for every passed modifier, whatever its set, and are
                // applied below to any option with the same id.
                addToQueue[cartModifier.modOptionClientId] = cartModifier.modQuantity
            }
        }
        // Items are rebuilt in option order, one per option, with the recorded quantity restored
        // where there is one.
        for (modifierOption in modifierSet.options) {
            val modifier = CartModifier(modifierOption)
            if (addToQueue[modifier.modOptionClientId] != null) {
                modifier.modQuantity = addToQueue[modifier.modOptionClientId]!!
            }
            items.add(modifier)
        }
        // Assigned before refreshViews because binding reads this.modifierSet for its quantity
        // rules.
        this.modifierSet = modifierSet
        refreshViews()
    }

    private fun exceedsMaxQuantity(newQuantity: Int): Boolean {
        // A maxQuantity of 0 or less means no cap. With a max of 3 and a total of 2, a new
        // quantity of 1 gives 3 and passes, while 2 gives 4 and exceeds.
        return totalQuantity + newQuantity > modifierSet.maxQuantity && modifierSet.maxQuantity > 0
    }

    fun getQuantity(): Int {
        return totalQuantity
    }

    private fun onItemClick(modifier_option_adapter: ModifierOptionAdapter, v: View) {
        val index = v.tag as Int
        // The view's tag holds its index, written by refreshViews.
        val itemAt = modifier_option_adapter.get(index)
        modifier_option_adapter.listener?.onModifierClick(itemAt, index)
    }

    val set: ModifierSet
        get() {
            return modifierSet
        }

    fun getTotalPrice(): BigDecimal? {
        // Returns the last stored sum without recomputing it; calculateTotalPrice gives a fresh
        // value.
        return totalPrice
    }

    fun setClickListener(clickListener: OnModifierActionListener) {
        listener = clickListener
    }
}
