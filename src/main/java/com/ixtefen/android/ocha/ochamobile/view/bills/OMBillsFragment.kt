/*
 * Shows open bills in a list that can be narrowed by dine type, reopened with a tap, and deleted
 * with a swipe that asks for a reason. setupViews wires the presenter, list and swipe helper, then
 * asks the presenter for the cart list and the settings; the presenter answers through
 * showCartItems and showCheckoutResult. showCartItems refills the shared bills list, sorts it and
 * reapplies the current filterType, so the chosen filter stays in place across reloads. A swipe
 * stores the swiped cart on the presenter and opens a reason screen under request code 4099.
 * onDeleteReasonResult then disables that cart, records one delete action per item and passes both
 * the old and the new copy to the presenter.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart2.CartPresenter as BillsPresenter
import app.cart2.CartView as BillsView
import app.net.config.OpenBillSetting
import app.order2.TimeUtils
import app.order2.UserSession
import app.printing.ToastUtil
import app.util.AppUtils
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.base.BaseFragment
import com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper
import com.ocha.mobile.vn.R
import navigation.Navigator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById
import java.util.Collections

@EFragment(R.layout.om_fragment_bills)
open class OMBillsFragment : BaseFragment<BillsPresenter>(), BillsView {
	@ViewById
	lateinit var mRecyclerViewBills: RecyclerView

	@ViewById
	lateinit var mFilterContainer: View

	@ViewById
	lateinit var mAllBillsText: OcTextView

	@ViewById
	lateinit var mDineInText: OcTextView

	@ViewById
	lateinit var mTakeAwayText: OcTextView

	@ViewById
	lateinit var mNoBillsView: View

	private var layoutManager: LinearLayoutManager? = null
	private lateinit var mSwipeItemHelper: SwipeItemHelper
	/**
	 * Current filter, kept across reloads. It starts at 0, so the first load shows every bill.
	 */
	private var filterType: Int = 0

	private val adapter = BillsAdapter()
	/**
	 * Full sorted list from the last showCartItems call. The adapter gets either this list or a
	 * filtered copy of it.
	 */
	private val bills = ArrayList<Cart>()

	// Filter types: 0 shows all bills, 1 dine-in bills, 2 take-away bills
	private fun applyFilter(viewFilterType: Int) {
		filterType = viewFilterType

		mAllBillsText.setSelected(false)
		mDineInText.setSelected(false)
		mTakeAwayText.setSelected(false)

		when (viewFilterType) {
			0 -> mAllBillsText.setSelected(true)
			1 -> mDineInText.setSelected(true)
			2 -> mTakeAwayText.setSelected(true)
		}

		// The filter number is compared directly with cart.dineType, so filter 1 keeps carts whose
		// dineType is 1 and filter 2 keeps those whose dineType is 2.
		if (viewFilterType != 0) {
			val filteredBills = ArrayList<Cart>()
			for (cart in bills) {
				if (cart.dineType == viewFilterType) {
					filteredBills.add(cart)
				}
			}
			adapter.setItems(filteredBills)
		} else {
			adapter.setItems(bills)
		}
	}

	@AfterViews
	fun setupViews() {
		// Without a lifecycle registry this returns before the presenter, the list or the swipe
		// helper is set up.
		if (!(activity as BaseActivity<*>).hasLifecycleRegistry()) return
		presenter = BillsPresenter(this)
		(activity as BaseActivity<*>).getLifecycleRegistry()!!.injectDiscountView(presenter!!)
		layoutManager = LinearLayoutManager(activity)
		mRecyclerViewBills.layoutManager = layoutManager
		val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.oc_bills_divider)!!)
		mRecyclerViewBills.addItemDecoration(dividerItemDecoration)
		mRecyclerViewBills.adapter = adapter
		adapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<Cart> {
			// A tap restores the tapped bill as the saved cart and returns to the home screen.
			override fun onItemClick(data: Cart, position: Int) {
				presenter!!.restoreSavedCart(data)
				Navigator.returnTo(activity, "HOME_ACTIVITY")
			}
		})

		mSwipeItemHelper =
			object : com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper(
				0,
				ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
				activity!!,
				mRecyclerViewBills,
				true
			) {
				// Returning 0 disables swiping, so users without ORDER_DELETE_BILL cannot start a
				// delete.
				override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
					if (!(this@OMBillsFragment.activity as BaseActivity<*>).hasPermission(PermissionType.ORDER_DELETE_BILL)) {
						return 0
					} else {
						return super.getSwipeDirs(recyclerView, viewHolder)
					}
				}
			}
		mSwipeItemHelper.setButtonHeight(ToastUtil.dpToPx(75))
		val swipeButtonWidth = ToastUtil.dpToPx(90)
		val screenWidth = AppUtils.getScreenWidth(activity)
		// The threshold is a fraction of the screen width. For example, if dpToPx(90) gives 270
		// and the screen is 1080 wide, the swipe must cover 270/1080 = 0.25 of the width.
		mSwipeItemHelper.setSwipeThreshold(swipeButtonWidth.toFloat() / screenWidth)
		mSwipeItemHelper.setButtonsActions(object : SwipeItemHelper.ButtonsActions {
			override fun onSwipeAction(position: Int) {
				// The swipe is ignored when the fragment is not active or the position lies
				// outside the adapter's current items.
				if (isActive() && position >= 0 && position < adapter.itemCount) {
					presenter!!.cart = adapter.getItem(position)
					// the result arrives in onDeleteReasonResult
					startActivityForResult(
						DeleteReasonActivity_.intent(activity)
							.confirmButtonRes(R.string.oc_button_confirm_delete_bill)
							.get(),
						4099
					)
				}
			}
		})
		presenter!!.loadCartList()
		presenter!!.loadSetting()
	}

	@Click
	fun showAllBills() {
		// A click on the filter that is already selected does nothing. The same holds for the
		// dine-in and take-away buttons.
		if (filterType != 0) {
			applyFilter(0)
		}
	}

	override fun showCheckoutResult(setting: OpenBillSetting) {
		// Presenter callbacks can arrive after the fragment is detached, so each view update first
		// checks isAttached.
		if (!isAttached) return
		adapter.setShowTime(setting.showDuration)
	}

	@OnActivityResult(4099)
	fun onDeleteReasonResult(resultCode: Int, @OnActivityResult.Extra reason: String?) {
		// A cancelled screen, an empty reason or an inactive fragment all take the else path,
		// which closes the swiped row again.
		if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(reason) && isActive()) {
			val cart = presenter!!.cart ?: return
			// The copy is taken before any change, so the presenter receives the previous cart and
			// the updated one.
			val oldCart = Cart(cart)
			val itemList = cart.items
			// The cart is disabled even when items is null. In that case it carries no delete
			// actions. Otherwise each item gets one action that shares the cart id, user, device,
			// time and reason and differs only in objectId.
			cart.enabled = false
			if (itemList != null) {
				for (item in itemList) {
					val action = CartAction()
					action.uid = UserSession.userId()
					action.deviceId = UserSession.deviceId()
					action.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id
					action.cartId = cart.clientId
					action.clientTime = TimeUtils.now()
					action.reason = reason
					action.objectType = CartObjectType.CART_OBJECT_ITEM.id
					action.objectId = item.clientId
					cart.addAction(action)
				}
			}
			presenter!!.updateCart(oldCart, cart)
		} else {
			mSwipeItemHelper.clearSwipe()
		}
	}

	@Click
	fun selectDineIn() {
		if (filterType != 1) {
			applyFilter(1)
		}
	}

	@Click
	fun selectTakeAway() {
		if (filterType != 2) {
			applyFilter(2)
		}
	}

	override fun showEmptyCart() {
		if (!isAttached) return
		val message = getString(R.string.oc_error_printer_connect_failed)
		showErrorMessage(message)
	}

	override fun showCartItems(data: HashMap<String, List<Cart>>) {
		if (!isAttached) return
		// Every list in the map is merged into bills, and the map keys are ignored.
		bills.clear()
		if (!data.isEmpty()) {
			val cartSet = data.values
			for (cartList in cartSet) {
				bills.addAll(cartList)
			}
		}
		// Visibility depends on the unfiltered list, so a filter that matches nothing still shows
		// the filter bar rather than the empty view.
		if (bills.isEmpty()) {
			mFilterContainer.setVisibility(View.GONE)
			mNoBillsView.setVisibility(View.VISIBLE)
		} else {
			mFilterContainer.setVisibility(View.VISIBLE)
			mNoBillsView.setVisibility(View.GONE)
		}
		// Sorting uses Cart's natural ordering, and the filter runs afterwards so filtered copies
		// keep that order.
		Collections.sort(bills)
		applyFilter(filterType)
		// The rows may have changed, so any row left open by a swipe is reset.
		mSwipeItemHelper.clearSwipe()
	}

	@Click
	fun navigateToHome() {
		Navigator.navigateTo(activity, "HOME_ACTIVITY")
	}

	companion object
}
