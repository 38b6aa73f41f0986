/*
 * Shows the cart discounts for one source in a list and removes a discount when its row is swiped
 * either way. initViews does the setup in a fixed order: it checks for a lifecycle registry,
 * creates and registers the presenter, attaches the adapter and swipe handler, and only then asks
 * the presenter to load discounts for sourceId. The presenter answers through showItems, which
 * fills the adapter or closes the screen when the list is empty.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper
import com.ocha.mobile.vn.R
import navigation.Navigator

/**
 * Lists the discounts loaded for [sourceId]; swiping an item removes that discount.
 */
open class OMDiscountActivity : BaseActivity<CartDiscountPresenter>(), CartItemsView {

    /**
     * Declared lateinit with no assignment here, so it must be set before initViews runs, or the
     * first access throws UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerViewDiscount: RecyclerView

    private var adapter: DiscountAdapter? = null

    private var swipeItemHelper: SwipeItemHelper? = null

    /**
     * Nullable but read with !! in initViews, so a null here throws when discounts are loaded.
     */
    @JvmField
    var sourceId: String? = ""

    fun initViews() {
        // Without a registry the presenter cannot be registered, so the app restarts and none of
        // the setup below runs.
        if (!hasLifecycleRegistry()) {
            Navigator.restartApp(this)
            return
        }

        setPresenter(CartDiscountPresenter(this))
        // setPresenter on the line above assigns the presenter, so presenter!! holds here.
        getLifecycleRegistry()!!.injectCartDialogView(presenter!!)

        mRecyclerViewDiscount.layoutManager = LinearLayoutManager(this)
        adapter = DiscountAdapter().also {
            mRecyclerViewDiscount.adapter = it
        }

        // The swipe directions allow both left and right swipes on the discount rows.
        swipeItemHelper = object : SwipeItemHelper(
            0,
            (ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT),
            baseContext,
            mRecyclerViewDiscount,
            true
        ) {
        }.apply {
            setButtonsActions(object : SwipeItemHelper.ButtonsActions {
                override fun onSwipeAction(position: Int) {
                    // Positions outside the current list are dropped; for example, position 3 with
                    // itemCount 3 removes nothing.
                    if (position >= 0 && position < adapter?.itemCount!!) {
                        adapter?.getItem(position)?.let {
                            presenter?.removeCartDiscount(it)
                        }
                    }
                }
            })
        }

        // The result arrives later through showItems.
        presenter?.loadCartDiscounts(sourceId!!)

        title = getString(R.string.oc_label_discounts)
    }

    override fun showItems(data: List<CartDiscount>) {
        // An empty list finishes the activity instead of showing an empty screen.
        if (data.isEmpty()) finish() else adapter?.setItems(data)
    }

    // ----------------------------------------------------------------
    // < Adapter for Discount
    // ----------------------------------------------------------------
    private class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: OcTextView = itemView.findViewById(R.id.oc_text_discount_title)
        val valueView: OcTextView = itemView.findViewById(R.id.oc_text_discount_value)
    }

    private inner class DiscountAdapter : OcRecyclerViewAdapterBase<CartDiscount, DiscountViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
            return DiscountViewHolder(inflateItemView(R.layout.om_item_discount, parent))
        }

        override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            bindData(holder, getItem(position))
        }

        /**
         * Only the percentage type is formatted as a percent; every other discountType value is
         * formatted as money with a symbol.
         */
        fun bindData(holder: DiscountViewHolder, data: CartDiscount) {
            holder.titleView.text = data.name
            if (data.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                holder.valueView.text = MoneyFormatter.formatPercent(holder.itemView.context, data.value)
            } else {
                holder.valueView.text = MoneyFormatter.formatMoneyWithSymbol(data.value)
            }
        }
    }
}
