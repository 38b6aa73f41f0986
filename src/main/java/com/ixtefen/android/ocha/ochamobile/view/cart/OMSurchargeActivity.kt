/*
 * Shows the surcharges for one source in a list and removes the matching extra fee when a row is
 * swiped either way. initViews checks for a lifecycle registry, creates the presenter, registers
 * it as the cart summary view, wires the adapter and swipe handler, and then loads surcharges for
 * sourceId. The presenter answers through showProducts, which fills the list or closes the screen
 * when no surcharges are left.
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
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper
import com.ocha.mobile.vn.R
import tax.Surcharge
import navigation.Navigator

/**
 * Lists the surcharges loaded for [sourceId]; swiping an item removes that surcharge.
 */

open class OMSurchargeActivity : BaseActivity<ExtraFeePresenter>(), CartProductsView {

    /**
     * Declared lateinit with no assignment here, so it must be set before initViews, or the first
     * access throws.
     */
    lateinit var mRecyclerViewSurcharge: RecyclerView

    private var adapter: SurchargeAdapter? = null

    private var swipeItemHelper: SwipeItemHelper? = null

    /**
     * Nullable but read with !! in initViews, so a null here throws when surcharges are loaded.
     */
    @JvmField
    var sourceId: String? = ""

    fun initViews() {
        // Without a registry nothing can be registered, so the app restarts and the rest of the
        // setup is skipped.
        if (!hasLifecycleRegistry()) {
            Navigator.restartApp(this)
            return
        }

        setPresenter(ExtraFeePresenter(this))
        // The presenter is set just above, so presenter!! holds here.
        getLifecycleRegistry()!!.injectCartSummaryView(presenter!!)


        mRecyclerViewSurcharge.layoutManager = LinearLayoutManager(this)


        adapter = SurchargeAdapter().also {
            mRecyclerViewSurcharge.adapter = it
        }

        // The swipe helper accepts left and right swipes on the surcharge rows.
        swipeItemHelper = object : SwipeItemHelper(
            0,
            (ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT),
            baseContext,
            mRecyclerViewSurcharge,
            true
        ) {
        }.apply {
            setButtonsActions(object : SwipeItemHelper.ButtonsActions {
                override fun onSwipeAction(position: Int) {
                    // Positions outside the list are ignored; for example, position 2 with
                    // itemCount 2 removes nothing.
                    if (position >= 0 && position < adapter?.itemCount!!) {
                        adapter?.getItem(position)?.let {
                            // The presenter removes the surcharge's extraFee, not the Surcharge
                            // row object.
                            presenter?.removeExtraFee(it.extraFee)
                        }
                    }
                }
            })
        }

        // The result comes back through showProducts.
        presenter?.loadSurcharges(sourceId!!)

        title = getString(R.string.oc_label_surcharges)
    }


    override fun showProducts(data: MutableList<Surcharge>) {
        // An empty list finishes the activity.
        if (data.isEmpty()) finish() else adapter?.setItems(data)
    }

    // ----------------------------------------------------------------
    // < Adapter for Surcharge
    // ----------------------------------------------------------------
    private class SurchargeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: OcTextView = itemView.findViewById(R.id.oc_text_surcharge_title)
        val valueView: OcTextView = itemView.findViewById(R.id.oc_text_surcharge_value)
        val percentView: OcTextView = itemView.findViewById(R.id.oc_text_surcharge_percent)
    }

    private inner class SurchargeAdapter : OcRecyclerViewAdapterBase<Surcharge, SurchargeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurchargeViewHolder {
            return SurchargeViewHolder(inflateItemView(R.layout.om_item_cart_surcharge, parent))
        }

        override fun onBindViewHolder(holder: SurchargeViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            bindData(holder, getItem(position))
        }

        /**
         * Each row shows three values: the fee text, the fee's percent rate, and the computed
         * amount formatted as money with a symbol.
         */
        fun bindData(holder: SurchargeViewHolder, data: Surcharge) {
            holder.titleView.text = data.extraFee.text
            holder.percentView.text =
                MoneyFormatter.formatPercent(holder.itemView.context, data.extraFee.percent)
            holder.valueView.text = MoneyFormatter.formatMoneyWithSymbol(data.amount)
        }
    }
}
