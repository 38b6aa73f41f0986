/*
 * Shows a two-column grid of numbered tables for shops without areas and acts on a tap according
 * to the CURRENT_STATE byte from the fragment arguments. The NoAreaTablesPresenter supplies three
 * things: the table count from the open-bill setting, saved carts grouped by table name, and the
 * staging cart. Each arrives through a TableCartView callback that does nothing once the fragment
 * is detached. Completed actions reach onCartsUpdated or showEmptyState, and both navigate back.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.base.BaseFragment
import com.ixtefen.android.ocha.ochamobile.view.cart.AddOrderToCartActivity_
import com.ixtefen.android.ocha.ochamobile.view.cart.ChooseTableActivity
import com.ixtefen.android.ocha.ochamobile.view.cart.EditCartInfoActivity_
import com.ocha.mobile.vn.R
import app.net.config.OpenBillSetting
import app.util.AlertDialogBuilder
import display.Dimens
import table.Table
import navigation.Navigator
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.ViewById
import app.printing.ToastUtil

@EFragment(R.layout.om_fragment_no_area_tables)
open class NoAreaTablesFragment : BaseFragment<NoAreaTablesPresenter>(), TableCartView {
    private var tableAdapter = TableAdapter()

    @ViewById(R.id.oc_table_recycler_view)
    lateinit var tablesRecycler: RecyclerView
    /**
     * Saved carts keyed by table name, which for these tables is the table number as text.
     */
    private var cartMap = HashMap<String, List<Cart>>()
    private var stagingCart: StagingCart? = null

    /**
     * Selects the tap behaviour in onTableAction. It is read from the arguments in setupViews and
     * is 0 when absent.
     */
    private var currentState: Byte = 0

    /**
     * Returns before creating the presenter when the host activity has no lifecycle registry, so
     * none of the presenter loads below run in that case. The loads fill the grid count, the cart
     * map and the staging cart through the callbacks.
     */
    fun setupViews() {
        if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) {
            return
        }
        currentState = arguments?.getByte("CURRENT_STATE") ?: 0

        setPresenter(NoAreaTablesPresenter(this))
        (activity as BaseActivity<*>).getLifecycleRegistry()!!.injectTableMapView(presenter!!)


        tablesRecycler.layoutManager = GridLayoutManager(activity, 2)
        tablesRecycler.setHasFixedSize(true)
        tablesRecycler.addItemDecoration(
            OcSpacesItemDecoration(
                Dimens.dp10,
                2
            )
        )
        tablesRecycler.adapter = tableAdapter
        tableAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<Table> {
            override fun onItemClick(table: Table, position: Int) = onTableAction(table)
        })
        presenter!!.loadOpenBillSetting()

        presenter!!.loadCartList()

        presenter!!.watchStagingCart()
    }

    override fun hideLoading() {
        if (activity != null && activity is ChooseTableActivity) {
            (activity as ChooseTableActivity).hideLoading()
        }
    }

    /**
     * State 0 picks the first saved cart of an occupied table and returns to the home activity.
     * State 1 asks for confirmation before moving the staging cart to a free table. State 3 adds
     * to the table's first cart when the table is occupied; otherwise it opens cart info for a new
     * bill at that number. Other states and unmatched cases ignore the tap. Names parse with toInt
     * because showTableStatus names tables by number.
     */
    private fun onTableAction(table: Table) {
        if (currentState == 0.toByte()) {
            if (cartMap.containsKey(table.name)) {
                presenter!!.selectSavedCart(cartMap[table.name]!![0].clientId)
                Navigator.backToActivity(activity, "HOME_ACTIVITY")
            }
        } else if (currentState == 1.toByte()) {
            if (stagingCart != null && !cartMap.containsKey(table.name)) {
                AlertDialogBuilder(getContext())
                    .setMessage(getContext()!!.getString(R.string.oc_label_move_table_no_area, stagingCart!!.tableNumber.toString(), table.name))
                    .setPositiveButton(R.string.oc_button_yes)
                    .setNegativeButton(R.string.oc_button_cancel)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setOnConfirmListener { view -> presenter!!.moveTable(table.name.toInt()) }
                    .build().show()
            }
        } else if (currentState == 3.toByte()) {
            if (cartMap.containsKey(table.name)) {
                AddOrderToCartActivity_.builder(activity)
                    .setCartId(cartMap[table.name]!![0].clientId)
                    .setTableNumber(table.name.toInt())
                    .start()
            } else {
                EditCartInfoActivity_.builderFromFragment(this).setState(1).setStagingCart(stagingCart).setTableNumber(table.name.toInt()).start()
            }
        }
    }

    override fun onCartsUpdated() {
        ToastUtil.showSuccessToastRes(R.string.oc_label_bill_saved)
        Navigator.goBack(activity)
    }

    override fun showTableStatus(setting: OpenBillSetting) {
        if (isAttached) {
            val tables = ArrayList<Table>()
            // Builds tables named 1 to nTables. For example, nTables 3 gives tables 1, 2 and 3,
            // while nTables 0 or less gives an empty grid.
            for (i in 1..setting.nTables) {
                tables.add(Table(i.toString()))
            }
            tableAdapter.setTables(tables, currentState, false, false)
        }
    }

    override fun showError(@StringRes messageId: Int) {
        if (isAttached) {
            ToastUtil.showMessageDialog(activity!!.baseContext, messageId)
        }
    }

    override fun showCartsByTable(carts: HashMap<String, List<Cart>>) {
        if (isAttached) {
            cartMap.clear()
            if (!carts.isEmpty()) {
                cartMap.putAll(carts)
            }
            tableAdapter.setCartMap(cartMap)
        }
    }

    override fun showCart(stagingCart: StagingCart) {
        if (isAttached) {
            // Kept both here, for onTableAction, and in the adapter, for display.
            this.stagingCart = stagingCart
            tableAdapter.setStagingCart(stagingCart)
        }
    }

    override fun showEmptyState() {
        Navigator.goBack(activity)
    }
}
