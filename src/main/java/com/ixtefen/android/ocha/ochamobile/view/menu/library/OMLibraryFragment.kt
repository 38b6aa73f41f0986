/*
 * Drives one RecyclerView whose contents change in place. initLibraryList must run once the view
 * exists: it creates the presenter, wires click routing, then calls updateLibrary, which fills the
 * top level from itemSelector. A tap either acts through the CartItemPresenter or swaps the
 * adapter to the tapped entry's children. Adding an item to the cart refreshes which discount and
 * surcharge ids the adapter marks as applied.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.library

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem2
import cart.itemedit.CartItemPresenter
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.cart.OMAddToCartFragment
import com.ocha.mobile.vn.R
import java.math.BigDecimal

/**
 * The library tab: the custom amount, the discounts, the surcharges and the shop's categories; a
 * tapped category lists its entries, and updateLibrary goes back to the top.
 */
open class OMLibraryFragment : OMAddToCartFragment<CartItemPresenter>() {
    @JvmField
    var libraryList: RecyclerView? = null
    private val libraryAdapter = LibraryAdapter()

    fun initLibraryList() {
        // Without the activity's lifecycle registry the presenter can't be injected, so setup
        // stops here. Later updateLibrary calls can still fill the adapter, but the adapter is not
        // attached to the list.
        if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) {
            return
        }
        // A new presenter is made on every call and registered with the lifecycle registry before
        // any click can reach it.
        presenter = CartItemPresenter(this)
        (activity as BaseActivity<*>).lifecycleRegistry!!.injectPaymentView(presenter!!)
        libraryList!!.layoutManager = LinearLayoutManager(activity)
        libraryList!!.adapter = libraryAdapter
        libraryAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<MenuItem2> {
            override fun onItemClick(data: MenuItem2, position: Int) {
                // Order matters: an entry is classed by the first non-null among options, style
                // and callback. Only after those checks does columns == 0 mean the custom amount
                // row. Anything else replaces the list with its children, e.g. tapping Discounts
                // shows the enabled discounts. There is no back step here; updateLibrary rebuilds
                // the top level.
                when {
                    data.options != null -> presenter!!.addItemAt(data.options, position)
                    data.style != null -> presenter!!.applyDiscountAt(data.style, position)
                    data.callback != null -> presenter!!.applySurchargeAt(data.callback, position)
                    data.columns == 0 -> onCustomAmountClick()
                    else -> libraryAdapter.setItems(data.children)
                }
            }
        })
        updateLibrary()
    }

    fun updateLibrary() {
        // Returns with no change when itemSelector is unset or the fragment is detached, so
        // getString is only reached while attached.
        val summary = itemSelector ?: return
        if (!isAttached) return
        // Stock warnings show only when the summary reports inventory as enabled.
        libraryAdapter.showStockWarning = summary.inventoryEnabled
        libraryAdapter.setAppliedIds(summary.cart.addedKeys, summary.cart.removedKeys)
        // The top-level order is fixed: custom amount, Discounts, Surcharges, then one group per
        // category in the order of summary.items. Disabled discounts, surcharges and modifier
        // options are filtered out.
        val entries = arrayListOf(MenuItem2(getString(R.string.oc_label_add_custom_amount), 0))
        entries.add(MenuItem2(getString(R.string.oc_label_discounts),
                children = summary.cart.itemsById.values.filter { it.enabled }.mapTo(ArrayList()) { MenuItem2(style = it) }))
        entries.add(MenuItem2(getString(R.string.oc_label_surcharges),
                children = summary.cart.itemCache.values.filter { it.enabled }.mapTo(ArrayList()) { MenuItem2(action = it) }))
        // A category whose modifierOptions is null still appears, as a group with no children.
        summary.items?.forEach { category ->
            entries.add(MenuItem2(category.name, children = (category.modifierOptions ?: emptyList())
                    .filter { it.enabled }.mapTo(ArrayList()) { MenuItem2(options = it) }))
        }
        libraryAdapter.setItems(entries)
    }

    /**
     * Returns no view for any item, since this list has no per-item views to look up.
     */
    override fun findItemView(item: Pair<String, Int>): View? = null

    override fun clearViewCache() {}

    override fun addItemToCart(clientIdAndIndex: Pair<String, Int>, totalDisplay: BigDecimal, position: Int,
                               discountIds: MutableSet<String>, surchargeIds: MutableSet<String>) {
        super.addItemToCart(clientIdAndIndex, totalDisplay, position, discountIds, surchargeIds)
        // After the base class handles the addition, the adapter's applied markers are replaced
        // with the ids passed in, keeping them in step with the cart.
        libraryAdapter.setAppliedIds(discountIds, surchargeIds)
    }
}
