/*
 * Lists the bills (carts) on one table and decides, from billSelectMode, what picking a bill does.
 * Mode 1 returns the cart id as the activity result. Mode 0 opens the table and goes home. Any
 * other mode goes through handleBillSelected, which depends on the staging cart. setupView needs
 * the lateinit views and tableData set before it runs. It creates the presenter and asks it for
 * carts, table status and the staging cart. The presenter answers later through the TableMergeView
 * callbacks, which fill the adapter and the stagingCart field.
 */
package com.ixtefen.android.ocha.ochamobile.view.tables

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcButton
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.BillsAdapter
import com.ixtefen.android.ocha.ochamobile.view.cart.AddOrderToCartActivity_
import com.ocha.mobile.vn.R
import navigation.Navigator
import app.net.config.OpenBillSetting
import table.Table
import table.TableInfo
import app.printing.ToastUtil

open class SelectBillOnTableActivity : BaseActivity<OrderPack>(), TableMergeView {

    /**
     * Both views must be assigned before setupView, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBillListView: RecyclerView
    lateinit var mCreateNewBillBtn: OcButton

    /**
     * Must be non-null by the time setupView runs, since it is read there with !!.
     */
    @JvmField
    var tableData: Table? = null
    /**
     * Modes 0 to 3 have their own handling below. Any other value uses the else branch on tap and
     * leaves the new-bill button disabled.
     */
    @JvmField
    var billSelectMode: Byte = 0
    /**
     * Stays null until showCart delivers the result of loadStagingCart. While it is null, tapping
     * a bill in the else mode does nothing.
     */
    private var stagingCart: StagingCart? = null
    private val billsAdapter = BillsAdapter()

    fun setupView() {
        // Without a lifecycle registry it goes to login and returns before any presenter is set,
        // so no later step runs.
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }

        // The presenter must be set and injected before the load calls below, which all reach it
        // through getPresenter()!!.
        setPresenter(OrderPack(this))
        getLifecycleRegistry()!!.injectTableSelectView(getPresenter()!!)

        mBillListView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.oc_bills_divider)
        divider.setDrawable(drawable!!)
        mBillListView.addItemDecoration(divider)
        mBillListView.adapter = billsAdapter
        billsAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<Cart> {
            override fun onItemClick(item: Cart, position: Int) {
                // In mode 0 a tap passes isNewBill = true, which navigates home and finishes this
                // screen.
                when (billSelectMode.toInt()) {
                    // mode 1: hand the chosen cart id back to the caller
                    1 -> {
                        val intent = Intent()
                        intent.putExtra("KEY_SELECT_CART_ID", item.clientId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    0 -> returnBillIdToHome(tableData, item.clientId, true)
                    else -> handleBillSelected(item.clientId, tableData)
                }
            }
        })

        if (billSelectMode.toInt() == 1) {
            // Mode 1 passes false as the second argument. The other modes use the call's default.
            getPresenter()!!.loadCartsOnTable(tableData!!, false)
        } else {
            getPresenter()!!.loadCartsOnTable(tableData!!)
        }

        resources.getString(R.string.oc_label_table_name_w_area_x, tableData!!.areaName, tableData!!.name).also {
            title = it
        }

        // set up new bill button
        if (billSelectMode.toInt() == 1) {
            mCreateNewBillBtn.visibility = View.GONE
        } else {
            // Enabled only for modes 0, 2 and 3. Mode 1 never reaches here because its button is
            // hidden.
            mCreateNewBillBtn.isEnabled = billSelectMode.toInt() == 0 ||
                    billSelectMode.toInt() == 2 ||
                    billSelectMode.toInt() == 3
        }

        if (billSelectMode.toInt() == 3) {
            mCreateNewBillBtn.text = baseContext.getText(R.string.oc_save_as_new_bill)
        }


        // prepare loading table and cart info
        getPresenter()!!.loadTableStatus()
        // The table status and staging cart come back through showTableStatus and showCart.
        getPresenter()!!.loadStagingCart()
    }

    /**
     * A non-null cart navigates home and finishes this screen. A null cart restarts home without
     * finishing. The only caller shown, confirmBill in mode 0, passes null.
     */
    private fun returnCartToHome(table: Table?, cart: Cart?) {
        getPresenter()!!.openTableForCart(table, cart)
        if(cart != null) {
            Navigator.navigateToHome(this, "HOME_ACTIVITY")
            finish()
        } else {
            Navigator.restartHome(this, "HOME_ACTIVITY")
        }

    }

    /**
     * The table is opened through the presenter before navigating. Both callers shown pass true,
     * so they take the navigate-and-finish path.
     */
    private fun returnBillIdToHome(table: Table?, billId: String, isNewBill: Boolean) {
        getPresenter()!!.openTable(table, billId, isNewBill)
        if(isNewBill) {
            Navigator.navigateToHome(this, "HOME_ACTIVITY")
            finish()
        } else {
            Navigator.restartHome(this, "HOME_ACTIVITY")
        }
    }

    private fun handleBillSelected(billId: String, tableData: Table?) {
        // The elvis return makes a tap a no-op until the staging cart has loaded. A confirmed cart
        // opens the table and goes home, and an unconfirmed one opens the add-order screen for
        // that bill.
        if (stagingCart?.isConfirmed ?: return) {
            returnBillIdToHome(tableData, billId, true)
        } else {
            openAddOrderToCart(billId, tableData)
        }
    }

    private fun openAddOrderToCart(billId: String, tableData: Table?) {
        // The table is nullable, so a null table formats its area and name as "null".
        val tableName = getString(R.string.oc_label_table_name_w_area_x, tableData?.areaName, tableData?.name)
        AddOrderToCartActivity_.builder(this)
                .setCartId(billId)
                .setTableName(tableName).start()
    }

    override fun showCart(cart: StagingCart) {
        stagingCart = cart
    }

    override fun showTableStatus(initOpenBillSetting: OpenBillSetting) {
        billsAdapter.setShowTime(initOpenBillSetting.showDuration)
    }

    override fun showError(resId: Int) {
        ToastUtil.showErrorToastRes(resId)
    }

    /**
     * An empty result leaves this screen instead of showing an empty list.
     */
    override fun showEmptyState() {
        Navigator.navigateBack(this)
    }

    override fun showMergeCarts(carts: List<Cart>) {
        billsAdapter.setItems(carts)
    }

    /**
     * Used as the end of the save flow: it shows the "bill saved" toast and goes back.
     */
    override fun hideLoading() {
        ToastUtil.showToast(R.string.oc_label_bill_saved)
        Navigator.navigateBack(this)
    }

    fun confirmBill() {
        // Mode 0 restarts home with no cart. The other modes commit the table with the staging
        // cart's id, which is null if showCart has not run yet.
        if (billSelectMode.toInt() == 0) {
            returnCartToHome(tableData, null)
        } else {
            presenter?.openTableAndCommit(this, TableInfo(stagingCart?.clientId, tableData))
        }
    }
}
