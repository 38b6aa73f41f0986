/*
 * Shows a restaurant's areas as a horizontal strip and the tables of the selected area as a
 * two-column grid, and acts on a tapped table according to a mode byte taken from the fragment
 * arguments. setupViews builds the presenter, wires both adapters and asks the presenter for
 * carts, areas and the staging cart. View callbacks such as showAreas, showTable, showCartsByTable
 * and showCart fill the adapters and the fields that onTableClicked reads. Selecting an area calls
 * loadTablesOfArea, and showTable then replaces the grid with that area's tables, sorted.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import area.AreaItem
import navigation.Navigator
import app.printing.ToastUtil
import app.util.AlertDialogBuilder
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.base.BaseFragment
import com.ixtefen.android.ocha.ochamobile.view.cart.AddOrderToCartActivity_
import com.ixtefen.android.ocha.ochamobile.view.cart.ChooseTableActivity
import table.Area
import table.Table
import table.TableInfo
import com.ocha.mobile.vn.R
import display.Dimens
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.ViewById

@SuppressLint("NonConstantResourceId")
open class AreaTablesFragment : BaseFragment<AreaTablesPresenter?>(), TableBillsView {

    @ViewById(R.id.area_container)
    lateinit var mAreaContainer: RecyclerView

    @ViewById(R.id.recycler_tables)
    lateinit var mRecyclerTables: RecyclerView

    /**
     * Set only by showCart. States 1 to 3 check it for null before using it, and openExistingCart
     * is reached only from state 3 after that check.
     */
    private var stagingCart: StagingCart? = null

    /**
     * Read from the "CURRENT_STATE" argument in setupViews, with 0 as the default. It chooses the
     * branch in onTableClicked and is also passed to the table adapter and to the bill selection
     * screen. A value outside 0 to 3 makes a table tap do nothing.
     */
    private var currentState: Byte = 0

    /**
     * Time of the last accepted tap. With debounceMs at 500, taps at 1000 and then 1400 keep only
     * the first, because 400 < 500, while a tap at 1600 is accepted.
     */
    private var lastClickTime: Long = 0

    private val debounceMs = 500L

    private val areaAdapter = AreaAdapter()

    private val tableAdapter = TableAdapter()

    /**
     * Maps a table clientId to the carts on that table. The same instance is handed to the
     * adapter, so showCartsByTable refills it in place rather than replacing it.
     */
    private val cartsByTable = HashMap<String, List<Cart>>()

    private fun openAddOrderToCart(clientId: String, table: Table) {
        // Builds the screen title from both the area name and the table name.
        val title = resources.getString(R.string.oc_label_table_name_w_area_x, table.areaName, table.name)
        AddOrderToCartActivity_.builder(context)
            .setCartId(clientId)
            .setTableName(title)
            .start()
    }

    private fun openExistingCart(clientId: String, table: Table) {
        // A saved cart is reopened through the presenter with the commit flag set, which leads to
        // navigateHome. An unsaved cart goes to the add-order screen instead.
        if (stagingCart!!.isSaved) {
            openTableByClientId(table, clientId, true)
        } else {
            openAddOrderToCart(clientId, table)
        }
    }

    /**
     * Orders tables whose names parse as integers first, by numeric value, then all other tables
     * by plain string order. For example, "2" and "10" give -8, so 2 comes before 10; "10" and "A"
     * give -1; "A" and "B" fall back to compareTo.
     */
    private fun compareTables(t1: Table, t2: Table): Int {
        var num1: Int? = null
        var num2: Int? = null
        try {
            num1 = Integer.parseInt(t1.name)
        } catch (e: NumberFormatException) {
        }
        try {
            num2 = Integer.parseInt(t2.name)
        } catch (e: NumberFormatException) {
        }
        return if (num1 != null && num2 != null) num1 - num2
        else if (num1 == null && num2 != null) 1
        else if (num1 != null && num2 == null) -1
        else t1.name.compareTo(t2.name)
    }

    private fun onTableClicked(table: Table) {
        // Guard: ignore clicks while the fragment can't interact
        if (!canInteract()) return

        // Debounce: ignore clicks within debounceMs of the last click
        if (System.currentTimeMillis() - lastClickTime < debounceMs) return
        lastClickTime = System.currentTimeMillis()

        // A table with no entry, or with an empty list, makes both flags false, so it is handled
        // as a table without carts.
        val carts = if (cartsByTable.containsKey(table.clientId)) cartsByTable[table.clientId] else null
        val multipleCart = carts != null && carts.size > 1
        val oneCart = carts != null && carts.size == 1
        // This is built on first use, so only the states that need the staging cart read it
        // here.
        val cartTableData by lazy { TableInfo(stagingCart!!.clientId, table) }
        // Every branch first decides whether the table has zero, one or several carts. States 1 to
        // 3 also need a non-null staging cart, and without one they do nothing.
        when (currentState.toInt()) {
            // open the table, or pick a bill when the table has several
            0 -> if (multipleCart) {
                openSelectBill(table)
            } else if (oneCart) {
                openTableForCart(table, carts!![0])
            } else {
                openTableForCart(table, null)
            }

            // move table of existing bill
            1 -> {
                if (stagingCart != null) {
                    val t = stagingCart!!.tableInfo
                    // Tapping the table the staging cart already sits on does nothing, so no
                    // dialog appears.
                    if (t != null && table.clientId == t.tableClientId) {
                        return
                    }
                    // The message names the cart's current area and table, using empty text when
                    // it has none, and the target area and table.
                    val message = context!!.getString(
                        R.string.oc_label_move_table_area,
                        t?.areaName ?: "",
                        t?.tableName ?: "",
                        cartTableData.areaName,
                        cartTableData.tableName
                    )
                    val dialog = AlertDialogBuilder(context)
                        .setMessage(message)
                        .setPositiveButton(R.string.oc_button_yes)
                        .setNegativeButton(R.string.oc_button_cancel)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setOnPositiveClick {
                            // A cart that still needs a commit is opened and committed on the new
                            // table. Otherwise only its table data is updated and the host
                            // activity finishes.
                            if (stagingCart!!.needsCommit()) {
                                presenter!!.openTableAndCommit(activity!!, cartTableData)
                            } else {
                                presenter!!.updateTableData(cartTableData)
                                if (isViewAvailable()) {
                                    activity!!.finish()
                                }
                            }
                        }
                        .create()
                    dialog.show()
                }
            }

            // just change table no matter what
            2 -> if (stagingCart != null) {
                // Reassigns the table without asking for confirmation, then closes the host
                // activity while the view is still available.
                presenter!!.updateTableData(cartTableData)
                if (isViewAvailable()) {
                    activity!!.finish()
                }
            }

            // open the table's bill, or commit the cart to the table
            3 -> if (stagingCart != null) {
                if (multipleCart) {
                    openSelectBill(table)
                } else if (oneCart) {
                    val cartClientId = carts!![0].clientId
                    openExistingCart(cartClientId, table)
                } else {
                    // A table with no carts receives the staging cart through a commit.
                    presenter!!.openTableAndCommit(activity!!, cartTableData)
                }
            }
        }
    }

    private fun openSelectBill(table: Table) {
        // Passes the current mode to the bill selection screen so that it can act for the same
        // state.
        SelectBillOnTableActivity_.createIntentBuilder(context)
            .withTableData(table)
            .withBillChooseState(currentState)
            .start()
    }

    private fun openTableForCart(table: Table, cart: Cart?) {
        presenter!!.openTableForCart(table, cart)
        // With a cart, the presenter opens that cart and the app returns home with navigateHome.
        // Without one, it uses navigateHomeReset.
        if (cart != null) {
            Navigator.navigateHome(activity, "HOME_ACTIVITY")
        } else {
            Navigator.navigateHomeReset(activity, "HOME_ACTIVITY")
        }
    }

    private fun openTableByClientId(table: Table, clientId: String, isCommit: Boolean) {
        presenter!!.openTable(table, clientId, isCommit)
        if (isCommit) {
            Navigator.navigateHome(activity, "HOME_ACTIVITY")
        } else {
            Navigator.navigateHomeReset(activity, "HOME_ACTIVITY")
        }
    }

    override fun showAreas(tabs: List<AreaItem>) {
        if (isViewAvailable()) {
            areaAdapter.setItems(tabs)
            // Empties the table grid before selecting area 0, so the previous area's tables never
            // stay visible. When the list is empty, selectAt skips loading tables.
            tableAdapter.setTables(ArrayList(), currentState, false, true)
            areaAdapter.selectAt(0)
        }
    }

    override fun hideLoading() {
        if (activity != null && activity is ChooseTableActivity) {
            (activity as ChooseTableActivity).hideLoading()
        }
    }

    override fun showBillSaved() {
        ToastUtil.showSuccessToastRes(R.string.oc_label_bill_saved)
        Navigator.closeScreen(activity)
    }

    @AfterViews
    fun setupViews() {
        // Without a lifecycle registry the method returns before the presenter is created, so
        // nothing is loaded.
        if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) {
            return
        }

        currentState = arguments?.getByte("CURRENT_STATE") ?: 0
        presenter = AreaTablesPresenter(this)
        (activity as BaseActivity<*>).getLifecycleRegistry()!!.injectTableDetailView(presenter!!)

        mAreaContainer.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mAreaContainer.setAdapter(areaAdapter)
        areaAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<AreaItem> {
            override fun onItemClick(areaItem: AreaItem, position: Int) {
                areaAdapter.selectAt(position)
            }
        })

        // The span count of 2 matches the count given to the spacing decoration.
        mRecyclerTables.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerTables.setHasFixedSize(true)
        mRecyclerTables.addItemDecoration(OcSpacesItemDecoration(Dimens.dp10, 2))
        mRecyclerTables.adapter = tableAdapter
        tableAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<Table> {
            override fun onItemClick(table: Table, position: Int) {
                onTableClicked(table)
            }
        })

        presenter!!.loadCartList()
        presenter!!.loadAreas()
        presenter!!.loadStagingCart()
    }

    override fun showError(code: Int) {
        if (isViewAvailable()) {
            ToastUtil.showMessageDialog(activity!!.baseContext, code)
        }
    }

    override fun showCartsByTable(cartList: HashMap<String, List<Cart>>) {
        if (isViewAvailable()) {
            // Clearing first removes tables whose carts are gone before the new map is copied in.
            cartsByTable.clear()
            cartsByTable.putAll(cartList)
            tableAdapter.setCartMap(cartsByTable)
        }
    }

    override fun showTable(data: Area) {
        if (isViewAvailable()) {
            val tables = data.tables
            if (tables != null) {
                // Sorting is done here, on each showTable call, using compareTables.
                val sorted = tables.sortedWith { t1, t2 -> compareTables(t1, t2) }
                tableAdapter.setTables(sorted, currentState, false, true)
            } else {
                tableAdapter.setTables(ArrayList(), currentState, false, true)
            }
        }
    }

    override fun showCart(stagingCart: StagingCart) {
        if (isViewAvailable()) {
            // Stored only while the view is available, so a late callback leaves the earlier cart
            // in place.
            this.stagingCart = stagingCart
            tableAdapter.setStagingCart(stagingCart)
        }
    }

    override fun closeScreen() {
        Navigator.closeScreen(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: OcTextView

        init {
            nameView = itemView.findViewById<View>(R.id.oc_text_area_name) as OcTextView
        }
    }


    private inner class AreaAdapter : OcRecyclerViewAdapterBase<AreaItem, AreaViewHolder>() {
        /**
         * -1 means no area is highlighted until selectAt runs.
         */
        private var selectedIndex = -1

        @SuppressLint("NotifyDataSetChanged")
        fun selectAt(position: Int) {
            selectedIndex = position
            // Rebinds every row so that both the old and the new selection redraw their colours.
            notifyDataSetChanged()
            // Requires position to be within the list whenever it is not empty.
            if (itemCount > 0) presenter!!.loadTablesOfArea(getItem(position).id)
        }

        override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val area = getItem(position)
            holder.nameView.text = area.name
            // Each row is set both ways, because recycled holders could otherwise keep another
            // row's selected state.
            if (position != selectedIndex) {
                holder.nameView.isSelected = false
                holder.nameView.setTextColor(ContextCompat.getColor(activity!!, R.color.oc_black))
            } else {
                holder.nameView.isSelected = true
                holder.nameView.setTextColor(ContextCompat.getColor(activity!!, R.color.oc_white))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
            return AreaViewHolder(inflateItemView(R.layout.om_item_area, parent))
        }
    }
}
