/*
 * Searches the cart's catalogue by keyword, shows the matches in a RecyclerView and passes taps on
 * matching rows to a CartItemPresenter. setupRecyclerView must run once mItemsAndDiscounts is
 * bound, because it creates the presenter and attaches the adapter. onCartSummaryUpdated stores
 * the summary in itemSelector, copies its flags and applied ids into the adapter, then reruns the
 * last search. searchKeyword keeps the current query so refreshSearch can rebuild the list
 * whenever cart data changes.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.search

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart3.CartLoader
import app.menu.MenuItem2
import cart.itemedit.CartItemPresenter
import cashier.CashDrawerSession
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.cart.OMAddToCartFragment
import com.ixtefen.android.ocha.ochamobile.view.menu.library.LibraryAdapter
import com.ocha.mobile.vn.R
import java.math.BigDecimal
import java.util.Comparator
import java.util.Locale
import rx.Subscriber

open class OMSearchFragment : OMAddToCartFragment<CartItemPresenter>() {
    lateinit var mItemsAndDiscounts: RecyclerView
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val libraryAdapter = LibraryAdapter()
    private var searchKeyword = ""

    /**
     * Only the rows currently attached to the RecyclerView are scanned, so an off-screen item
     * gives null. The Int half of the pair is ignored, and each row's data tag must be a MenuItem2
     * or the cast throws. A row matches when its options, style or callback clientId equals the
     * given id, and the first match wins.
     */
    override fun findItemView(clientIdAndIndex: Pair<String, Int>): View? {

        val count = mItemsAndDiscounts.childCount
        for (i in 0 until count) {
            val item = mItemsAndDiscounts.getChildAt(i).getTag(R.id.oc_tag_data) as MenuItem2
            when {
                item.options?.clientId == clientIdAndIndex.first -> return mItemsAndDiscounts.getChildAt(i).findViewById<View>(R.id.om_animated_area)
                item.style?.clientId == clientIdAndIndex.first -> return mItemsAndDiscounts.getChildAt(i).findViewById(R.id.om_animated_area)
                item.callback?.clientId == clientIdAndIndex.first -> return mItemsAndDiscounts.getChildAt(i).findViewById(R.id.om_animated_area)
            }
        }

        return null
    }

    /**
     * A null summary is ignored. The double-bang assertions throw if inventoryEnabled or hasTax is
     * null.
     */
    override public fun onCartSummaryUpdated(cartSummary: CartLoader.CartSummary?) {
        if (cartSummary != null) {
            itemSelector = cartSummary
            libraryAdapter.showStockWarning = itemSelector?.inventoryEnabled!!
            libraryAdapter.highlightEnabled = itemSelector?.hasTax!!
            // Both id sets are copied only when addedKeys is present, and removedKeys must then be
            // non-null as well.
            if (cartSummary.cart?.addedKeys != null)
            {
                libraryAdapter.discountIds = itemSelector?.cart?.addedKeys!!
                libraryAdapter.surchargeIds = itemSelector?.cart?.removedKeys!!
            }
            refreshSearch()
        }
    }


    /**
     * Writes the applied ids back into the cart so that a later refreshSearch highlights the same
     * rows. When no summary has arrived yet, only the adapter is updated.
     */
    override fun addItemToCart(clientIdAndIndex: Pair<String, Int>, totalDisplay: BigDecimal, quantity: Int, discountIds: MutableSet<String>, surchargeIds: MutableSet<String>) {
        super.addItemToCart(clientIdAndIndex, totalDisplay, quantity, discountIds, surchargeIds)
        if (itemSelector != null) {
            itemSelector!!.cart!!.addedKeys = discountIds
            itemSelector!!.cart!!.removedKeys = surchargeIds
        }
        libraryAdapter.setAppliedIds(discountIds, surchargeIds)
    }

    fun setupRecyclerView() {
        // Without a lifecycle registry nothing is set up: presenter stays unset and the list gets
        // no adapter.
        if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) {
            return
        }
        presenter = CartItemPresenter(this)
        ((activity as BaseActivity<*>)).lifecycleRegistry!!.register(presenter!! as CartItemPresenter)
        mItemsAndDiscounts.adapter = libraryAdapter
        mItemsAndDiscounts.layoutManager = LinearLayoutManager(this.activity)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.oc_line_divider)!!)
        mItemsAndDiscounts.addItemDecoration(dividerItemDecoration)

        libraryAdapter.setItemClickListener(object:OcRecyclerViewAdapterBase.OnItemClickListener<MenuItem2>{
            override fun onItemClick(data: MenuItem2, position: Int) {

                // When startPaymentFlow returns true, the tap is deferred and handled in onNext
                // once a cash drawer session arrives. Otherwise it is handled immediately below.
                // Options, style and callback are checked in that order, and only the first
                // non-null one acts.
                if(startPaymentFlow(object: Subscriber<CashDrawerSession>(){
                    override fun onNext(session: CashDrawerSession) {
                        hideLoading()
                        if (data.options != null) {
                            (presenter!! as CartItemPresenter).addItem(data.options!!)
                        } else if (data.style != null) {
                            (presenter!! as CartItemPresenter).applyDiscount(data.style!!)
                        } else if (data.callback != null) {
                            (presenter!! as CartItemPresenter).applySurcharge(data.callback!!)
                        }
                    }

                    override fun onCompleted() {
                        hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        showError(e)
                        hideLoading()
                    }

                })){
                    return
                }

                if (data.options != null) {
                    (presenter!! as CartItemPresenter).addItem(data.options!!)
                } else if (data.style != null) {
                    (presenter!! as CartItemPresenter).applyDiscount(data.style!!)
                } else if (data.callback != null) {
                    (presenter!! as CartItemPresenter).applySurcharge(data.callback!!)
                }
            }
        })
    }

    fun searchItems(keyword: String) {
        searchKeyword = keyword
        // The keyword is saved before this guard, so a query typed before attachment or before the
        // first summary is replayed by refreshSearch.
        if (!isAttached || itemSelector == null) {
            return
        }

        // For example, "  Tea " becomes "tea". Input of only whitespace becomes empty and clears
        // the list.
        val keywordLowerCase = searchKeyword.trim().lowercase(Locale.getDefault())
        if (TextUtils.isEmpty(keywordLowerCase)) {
            libraryAdapter.clearItems()

        } else {
            // discounts and surcharges first
            val list = ArrayList<MenuItem2>()
            // These entries go in first, in the maps' iteration order and unsorted.
            itemSelector?.cart?.itemsById?.values?.forEach { item ->
                if (item.enabled && item.name.lowercase(Locale.getDefault()).contains(keywordLowerCase)) {
                    list.add(MenuItem2(style = item))
                }
            }

            itemSelector?.cart?.itemCache?.values?.forEach { bt ->
                if (bt.enabled && bt.name.lowercase(Locale.getDefault()).contains(keywordLowerCase)) {
                    list.add(MenuItem2(action = bt))
                }
            }

            // A product is kept only if it supports scheduled delivery, is enabled, and either its
            // lowercased name or its tile's name contains the keyword. For example, "la" matches a
            // product named "Latte" or any product in a tile named "Lattes".
            val itemList = ArrayList<MenuItem2>()
            //     by A -> Z
            itemSelector?.cart?.items?.map {
                val item = MenuItem2(options = it)
                // The lowercased name is stored in tag both for matching and for
                // LowerCaseNameComparator.
                item.options?.tag = it.name.lowercase(Locale.getDefault())
                item
            }?.forEach {
                if (it.options!!.supportsScheduledDelivery() &&  it.options!!.enabled && (it.options!!.tag!!.contains(keywordLowerCase) || (it.options!!.tile?.name?.lowercase(Locale.getDefault())?.contains(keywordLowerCase) == true)))
                    itemList.add(it)
            }

            // Products are sorted among themselves and then appended after the entries built from
            // itemsById and itemCache.
            if (itemList.size > 1) {
                itemList.sortWith(LowerCaseNameComparator())
            }

            list.addAll(itemList)

            libraryAdapter.setItems(list)
        }
    }

    /**
     * Assumes both arguments are MenuItem2 with options set. compareValues puts a null tag before
     * any non-null one.
     */
    private class LowerCaseNameComparator : Comparator<Any?> {
        override fun compare(o1: Any?, o2: Any?): Int {
            return compareValues((o1 as MenuItem2).options!!.tag, (o2 as MenuItem2).options!!.tag)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cached Views belong to the destroyed layout, so they are dropped together with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun refreshSearch() {
        searchItems(searchKeyword)
    }
}
