/*
 * Lets the user pick a bill to merge with. A horizontal tab strip holds a bills tab at position 0
 * followed by the enabled areas. Below it sits either a list of all saved bills or a two-column
 * grid of the selected area's tables. The activity asks a CartItemView presenter for areas,
 * settings, saved carts and area tables, and the presenter answers through the TableDataView
 * callbacks. Every way of choosing a bill ends in presenter.mergeTables with that bill's clientId:
 * tapping it in the list, tapping a table with one bill, or picking through
 * SelectBillOnTableActivity_ for a table with several.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import area.AreaItem
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter
import com.ocha.mobile.vn.R
import com.ocha.mobile.vn.R.id as ViewIds
import app.net.config.OpenBillSetting
import display.Dimens
import table.Area
import table.Table
import navigation.Navigator
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById
import app.order2.StringUtils
import app.printing.ToastUtil

open class MergeCartSelectActivity :
    BaseActivity<CartItemView?>(),
    TableDataView {
    /**
     * Saved carts grouped by table clientId. It is refilled on every showCartsByArea and read by
     * onTableItemClicked to decide what a table tap does.
     */
    private val cartMap = HashMap<String, List<Cart>>()

    private var areasAdapter: AreasAdapter = AreasAdapter()

    private var tableAdapter = TableAdapter()

    @ViewById(2954)
    lateinit var areaContainer: RecyclerView

    @ViewById(2721)
    lateinit var tablesRecycler: RecyclerView

    @ViewById(2337)
    lateinit var billsRecycler: RecyclerView

    private var billsAdapter = BillsAdapter()

    /**
     * Wires the three lists and starts loading. The presenter must be created and injected before
     * any load call; without a lifecycle registry the activity goes to the home page instead.
     * loadEnabledAreas leads to showAreas, which selects tab 0 and so loads saved carts, in
     * addition to the explicit loadSavedCarts at the end.
     */
    fun initViews() {
        if (!hasLifecycleRegistry()) {
            Navigator.goHomePage(this)
            return
        }

        setPresenter(CartItemView(this))
        lifecycleRegistry!!.injectTableView(presenter!!)

        areaContainer.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        areaContainer.adapter = areasAdapter
        areasAdapter.setItemClickListener { _data: AreaItem, index: Int -> areasAdapter.selectArea(index) }

        billsRecycler.layoutManager = LinearLayoutManager(this)

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_bills_divider)!!)
        billsRecycler.addItemDecoration(divider)

        billsRecycler.adapter = billsAdapter
        // Tapping a bill in the list merges with it at once, with no table step.
        billsAdapter.setItemClickListener { data: Cart, _index: Int ->
            presenter?.mergeTables(
                data.clientId
            )
        }

        tablesRecycler.layoutManager = GridLayoutManager(this, 2)
        tablesRecycler.setHasFixedSize(true)
        tablesRecycler.addItemDecoration(
            OcSpacesItemDecoration(Dimens.dp10, 2)
        )
        tablesRecycler.adapter = tableAdapter
        tableAdapter.setItemClickListener { table: Table, _index: Int ->
            this@MergeCartSelectActivity.onTableItemClicked(
                table
            )
        }

        title = getString(R.string.oc_button_merge_dinein_select)
        presenter!!.loadEnabledAreas()
        areaContainer.visibility = View.VISIBLE
        presenter!!.loadSettings()
        presenter!!.loadSavedCarts()
    }

    /**
     * Inserts an empty AreaItem at position 0 as the slot for the bills tab, so area positions in
     * the adapter are shifted by one. For example, two areas become three tabs, where index 2 is
     * the second area. The table grid is then cleared and tab 0 selected, which shows the bills
     * list.
     */
    override fun showAreas(tabs: ArrayList<AreaItem>) {
        tabs.add(0, AreaItem())
        areasAdapter.setItems(tabs)
        tableAdapter.setTables(ArrayList(), 0, true, true)
        areasAdapter.selectArea(0)
    }

    /**
     * A table whose clientId maps to two or more carts opens SelectBillOnTableActivity_ for a
     * choice, and the answer comes back in handleResult. Exactly one cart merges directly. A table
     * with no entry, or with an empty list, does nothing.
     */
    private fun onTableItemClicked(table: Table?) {
        val moveToBills = cartMap.containsKey(table!!.clientId)
        var carts: List<Cart>? = null
        if (moveToBills) {
            carts = cartMap[table.clientId]
        }
        val hasMultipleBills = carts != null && carts.size > 1
        val hasSingleBill = carts != null && carts.size == 1
        if (hasMultipleBills) {
            SelectBillOnTableActivity_
                .createIntentBuilder(this)
                .withTableData(table)
                .withBillChooseState(1)
                .startForResult(4102)
        } else if (hasSingleBill) {
            onClientSelected(carts!![0].clientId)
        }
    }

    // Shows the bills list for the bills tab and the table grid for an area tab
    private fun dispatchListVisibility(showBills: Boolean) {
        tablesRecycler.visibility = if (showBills) View.GONE else View.VISIBLE
        billsRecycler.visibility = if (showBills) View.VISIBLE else View.GONE
    }


    /**
     * Replaces the contents of cartMap and shows a toast when there is nothing to show. Every cart
     * list is then flattened into one list, sorted by Cart's natural order and given to the bills
     * list. The table grid gets the grouped map.
     */
    override fun showCartsByArea(map: HashMap<String, List<Cart>>?) {
        cartMap.clear()

        if (map.isNullOrEmpty()) {
            ToastUtil.showToastNoIconRes(R.string.oc_label_bills_empty_title)
        } else {
            cartMap.putAll(map)
        }

        val carts = ArrayList<Cart>()
        if (!map.isNullOrEmpty()) {
            for (list in map.values) {
                carts.addAll(list)
            }
        }
        carts.sort()
        billsAdapter.setItems(carts)

        tableAdapter.setCartMap(cartMap)
    }

    /**
     * Tables are sorted by serverId before display; a null table list shows an empty grid.
     */
    override fun showTableList(data: Area) {
        if (data.tables != null) {
            val tables = data.tables.sortedWith(ServerIdComparator())
            tableAdapter.setTables(tables, 0, true, true)
        } else {
            tableAdapter.setTables(ArrayList(), 0, true, true)
        }
    }

    /**
     * Passes the bill the user has chosen to the presenter.
     */
    private fun onClientSelected(clientId: String) {
        presenter!!.mergeTables(clientId)
    }


    override fun showLoadingState() {
        finish()
    }


    override fun showTableStatus(setting: OpenBillSetting) {
        billsAdapter.setShowTime(setting.showDuration)
    }

    /**
     * Receives the result of the request started with 4102, which equals 0x1006. Only an OK result
     * with a non-empty result extra is used, and it is taken as the chosen clientId.
     */
    @OnActivityResult(0x1006)
    fun handleResult(resultCode: Int, @OnActivityResult.Extra(value = "result") result: String?) {
        if (resultCode == Activity.RESULT_OK) {
            if (!StringUtils.isEmpty(result)) {
                onClientSelected(result!!)
            }
        }
    }

    /**
     * Orders tables by serverId ascending through compareValues, which puts null before any
     * non-null value.
     */
    internal class ServerIdComparator : Comparator<Table> {
        override fun compare(table: Table, table2: Table): Int {
            return compareValues(table.serverId, table2.serverId)
        }
    }

    private inner class AreasAdapter : OcRecyclerViewAdapterBase<AreaItem, AreasAdapter.AreaNameViewHolder>() {
        /**
         * -1 means no tab is highlighted until selectArea is first called.
         */
        private var selectedIndex = -1

        /**
         * notifyDataSetChanged rebinds every tab so only the new index is drawn as selected. Index
         * 0 switches to the bills list and reloads saved carts; any other index shows the grid and
         * loads that area by its id. Nothing is loaded while the adapter is empty.
         */
        fun selectArea(index: Int) {
            selectedIndex = index

            notifyDataSetChanged()

            if (itemCount > 0) {
                if (selectedIndex != 0) {
                    dispatchListVisibility(false)
                    presenter!!.loadArea(
                        getItem(index).getId()
                    )
                } else {
                    dispatchListVisibility(true)
                    presenter!!.loadSavedCarts()
                }
            }
        }

        override fun onBindViewHolder(viewHolder: AreaNameViewHolder, index: Int) {
            super.onBindViewHolder(viewHolder, index)

            // Position 0 holds the placeholder added in showAreas, so it shows the bills tab label
            // instead of an area name.
            if (index == 0) {
                viewHolder.nameView.text = getString(R.string.oc_bills_tab)
            } else {
                val item = getItem(index)
                viewHolder.nameView.text = item.getName()
            }

            if (index != selectedIndex) {
                // Not-selected
                viewHolder.nameView.isSelected = false
                viewHolder.nameView.setTextColor(
                    ContextCompat.getColor(viewHolder.nameView.context, R.color.oc_black)
                )
            } else {
                // Selected
                viewHolder.nameView.isSelected = true
                viewHolder.nameView.setTextColor(
                    ContextCompat.getColor(viewHolder.nameView.context, R.color.oc_white)
                )
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, index: Int): AreaNameViewHolder {
            return AreaNameViewHolder(inflateItemView(R.layout.om_item_area, viewGroup))
        }

        inner class AreaNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: OcTextView = view.findViewById(ViewIds.oc_text_area_name)
        }
    }
}
