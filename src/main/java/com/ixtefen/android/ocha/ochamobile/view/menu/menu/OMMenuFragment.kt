/*
 * Shows the menu in two linked lists: a two-column grid in which each page's cells sit under a
 * full-width page-name header, and a side list of pages that stays in step with the grid. init
 * wires the layout managers, scroll and click listeners and a CartItemPresenter, then calls
 * refreshMenu. refreshMenu flattens each active page of itemSelector's cart into one list for
 * OMMenuAdapter. Scrolling the grid selects the matching page in PageAdapter, and tapping a page
 * scrolls the grid to that page's header. Tapping a cell sends its item, discount or surcharge to
 * the presenter.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.menu

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart3.GridLayoutBuilder
import app.printing.ToastUtil
import app.order2.StringUtils
import cart.itemedit.CartItemPresenter
import cashier.CashDrawerSession
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType
import app.grid.model.GroupHeader
import app.grid.model.GridCell as UIMenuItem
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.cart.OMAddToCartFragment
import com.ixtefen.android.ocha.ochamobile.widget.GridSpacesItemDecoration
import com.ocha.mobile.vn.R
import java.math.BigDecimal
import rx.Subscriber

open class OMMenuFragment : OMAddToCartFragment<CartItemPresenter>() {
    private val menuAdapter = OMMenuAdapter()
    val pageAdapter = PageAdapter()

    /**
     * Cache of views keyed by Int; onDestroyView empties it so no View outlives the destroyed
     * hierarchy.
     */
    @JvmField
    val views: MutableMap<Int, View> =  mutableMapOf()

    /**
     * Both lists must be assigned before init or findItemView runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMenuGrid: RecyclerView
    lateinit var mPageList: RecyclerView

    override fun clearViewCache() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Scans only the children the grid currently has laid out, so an off-screen cell yields null.
     * A child matches when its cell position equals the index and the clientId of its item,
     * discount or extraFee equals the string; for example ("abc", 3) returns the first child with
     * position 3 whose item clientId is "abc".
     */
    override fun findItemView(clientIdAndIndex: Pair<String, Int>): View? {
        mMenuGrid.let {
            for (i in 0 until it.getChildCount()) {
                val child: View = it.getChildAt(i)
                val cell = child.getTag(R.id.oc_tag_data) as UIMenuItem
                val position = cell.position
                clientIdAndIndex.second?.let { index ->
                    if (position == index) {
                        if ((cell.item != null && cell.item.clientId == clientIdAndIndex.first)
                                || (cell.discount != null && cell.discount.clientId == clientIdAndIndex.first)
                                || (cell.extraFee != null && cell.extraFee.clientId == clientIdAndIndex.first)) {
                            return child
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Highlights the tapped cell first. If startPaymentFlow returns true, the cart change waits
     * for onNext to deliver a CashDrawerSession and the direct path below is skipped; that
     * deferred path adds items and discounts without data.position.
     */
    private val itemClickListener = object : OcRecyclerViewAdapterBase.OnItemClickListener<UIMenuItem> {
        override fun onItemClick(data: UIMenuItem, position: Int) {
            menuAdapter.setSelectedPosition(position)

            if (startPaymentFlow(object : Subscriber<CashDrawerSession>() {
                        override fun onNext(session: CashDrawerSession) {

                            hideLoading()
                            // Only the first non-null of item, discount and extraFee is applied,
                            // checked in that order.
                            if (data.item != null) {
                                (presenter!! as CartItemPresenter).addItem(data.item)
                            } else if (data.discount != null) {
                                (presenter!! as CartItemPresenter).applyDiscount(data.discount)
                            } else if (data.extraFee != null) {
                                (presenter!! as CartItemPresenter).applySurchargeAt(data.extraFee, data.position)
                            }
                        }

                        override fun onError(e: Throwable) {
                            showError(e)
                            hideLoading()
                        }

                        override fun onCompleted() {
                            hideLoading()
                        }
                    })) {
                return
            }


            // Reached when startPaymentFlow returns false: the cart change happens at once and
            // keeps the cell's position.
            if (data.item != null) {
                (presenter!! as CartItemPresenter).addItemAt(data.item, data.position)
            } else if (data.discount != null) {
                (presenter!! as CartItemPresenter).applyDiscountAt(data.discount, data.position)
            } else if (data.extraFee != null) {
                (presenter!! as CartItemPresenter).applySurchargeAt(data.extraFee, data.position)
            }

        }
    }

    /**
     * discountIds are stored as the cart's addedKeys and surchargeIds as removedKeys, which
     * refreshMenu later reads back as the adapter's discount and surcharge IDs. Nothing beyond the
     * base call happens when itemSelector is null.
     */
    override fun addItemToCart(clientIdAndIndex: Pair<String, Int>, totalDisplay: BigDecimal, type: Int, discountIds: MutableSet<String>, surchargeIds: MutableSet<String>) {
        super.addItemToCart(clientIdAndIndex, totalDisplay, type, discountIds, surchargeIds)

        itemSelector?.let {
            it.cart.addedKeys = discountIds
            it.cart.removedKeys = surchargeIds

            menuAdapter.setFilterIds(discountIds, surchargeIds)
        }
    }

    /**
     * Returns without wiring anything if the activity has no lifecycle registry.
     */
    fun init() {
        if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) {
            return
        }
        val layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        mMenuGrid.layoutManager = layoutManager
        // Header rows take the full span count (2) and other cells take 1, so each page starts on
        // a new row; a page with 3 cells fills a header row, then a row of two cells and a row of
        // one.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (menuAdapter.getItem(position).objectType === GridLayoutObjectType.GRID_PAGE_NAME) {
                    layoutManager.spanCount
                } else 1
            }
        }

        val itemDecoration = GridSpacesItemDecoration(ToastUtil.getDimensionPixelSize(R.dimen.oc_menu_item_margin))
        mMenuGrid.addItemDecoration(itemDecoration)

        menuAdapter.setItemClickListener(itemClickListener)
        mMenuGrid.adapter = menuAdapter
        // With no animator, notify calls redraw cells without change animations.
        mMenuGrid.itemAnimator = null

        mMenuGrid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The bounds check skips NO_POSITION (-1). The page selection moves only when a
                // header is the top visible item.
                val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition < menuAdapter.items.size) {
                    if (menuAdapter.getItem(findFirstVisibleItemPosition).objectType == GridLayoutObjectType.GRID_PAGE_NAME) {
                        // pageIndex holds the page's displayIndex and is used directly as a row
                        // index in pageAdapter, so the two must line up.
                        val pageIndex = menuAdapter.getItem(findFirstVisibleItemPosition).pageIndex
                        pageAdapter.setSelectedIndex(pageIndex)
                        mPageList.scrollToPosition(pageIndex)
                    }
                }
            }
        })

        mPageList.layoutManager = LinearLayoutManager(activity)
        mPageList.adapter = pageAdapter

        pageAdapter.setItemClickListener(object :OcRecyclerViewAdapterBase.OnItemClickListener<GroupHeader>{
            override fun onItemClick(data: GroupHeader, position: Int) {
                pageAdapter.setSelectedIndex(position)
                mPageList.scrollToPosition(position)

                // Headers are added before their page's cells, so the first cell matching the page
                // is its header; offset 0 puts it at the top. If no cell matches, the grid stays
                // where it is.
                for ((index, cell) in menuAdapter.items.withIndex()) {
                    if(cell.pageIndex == position) {
                        layoutManager.scrollToPositionWithOffset(index, 0)
                        break
                    }
                }
            }
        })

        // The click listener's presenter!! depends on this assignment, so no clicks may be handled
        // before init.
        presenter = CartItemPresenter(this)
        (activity as BaseActivity<*>).lifecycleRegistry!!.injectPaymentView(presenter!! as CartItemPresenter)

        refreshMenu()

        // Highlights the first page row at start.
        pageAdapter.setSelectedIndex(0)

    }


    /**
     * Returns with nothing changed if the fragment is not attached, itemSelector is null or
     * buildMenuData returns null.
     */
    fun refreshMenu() {
        if (!isAttached) return
        itemSelector?.let {

            val menuData = GridLayoutBuilder.buildMenuData(it.cart) ?: return
            pageAdapter.setItems(menuData.columns)

            //Store two-dimensional UIMenuItem with one-dimensional List
            val grids = mutableListOf<UIMenuItem>()
            val pages = it.cart.pageGroups
            for (page in pages) {
                if (!page.isActive) {
                    continue
                }

                val cell = UIMenuItem()
                cell.objectType = GridLayoutObjectType.GRID_PAGE_NAME
                if (StringUtils.isEmpty(page.name)) {
                    // An unnamed page gets a numbered label from displayIndex + 1, so displayIndex
                    // 0 is labelled with 1.
                    cell.id = getString(R.string.oc_label_menu_x, page.displayIndex + 1)
                } else {
                    cell.id = page.name
                }
                cell.pageIndex = page.displayIndex
                grids.add(cell)

                //Get page contents
                val pageContents = GridLayoutBuilder.buildGridItemsForPage(it.cart, page.displayIndex)
                // Each cell is stamped with its page so scroll sync and page taps can map grid
                // positions back to pages.
                pageContents.forEach { item -> item.pageIndex = page.displayIndex }
                //Sort
                val sortedList = pageContents.sortedWith(Comparator { o1, o2 -> compareValues(o1.position, o2.position) })
                grids.addAll(sortedList)
            }
            // Badges are shown only when inventory is enabled.
            menuAdapter.setShowBadge(it.inventoryEnabled)
            var keys = it.cart.addedKeys
            menuAdapter.setDiscountIds( keys)
            keys = it.cart.removedKeys
            menuAdapter.setSurchargeIds(keys)
            menuAdapter.setItems(grids)
        }
    }

    companion object

}
