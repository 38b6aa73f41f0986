/*
 * Shows a point-of-sale cart as a list and lets staff edit, save, print, split, merge, move or
 * delete the bill. CartPresenter3 feeds it through CartCheckoutView callbacks. onCartLoaded stores
 * the StagingCart in mCart and rebuilds mCartItems through refreshCartItems. Other callbacks set
 * flags such as mIsEnabled, mCanMerge or mTakeAwayOrderNo, which updateActionButtons and
 * updateCartMenu read later. Two popups, the actions menu and the dine-type chooser, are built
 * once and refreshed from mCart each time they open. Split mode swaps the list to SplitBillAdapter
 * and hides the save and total views until setSplitMode(false) restores them.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcButton
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcSectionView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType
import com.ixtefen.android.ocha.ochamobile.app.OchaConst
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.DeleteReasonActivity_
import com.ixtefen.android.ocha.ochamobile.view.helper.PermissionUtils
import com.ixtefen.android.ocha.ochamobile.view.membership.AddMemberActivity_
import com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity_
import com.ixtefen.android.ocha.ochamobile.view.tables.MergeCartSelectActivity_
import com.ixtefen.android.ocha.ochamobile.widget.SwipeItemHelper
import com.ocha.mobile.vn.R
import app.order2.StringUtils
import app.order2.TimeUtils
import app.order2.UserSession
import helper.CartHelper
import log.Logger2
import app.member.model.Member
import navigation.Navigator
import rx.Observable
import rx.Subscription
import app.scheduler.AppSchedulers
import app.net.config.OpenBillSetting
import subscriber.DialogSubscriber
import app.printing.MoveTableDialog
import app.printing.DiscardSaveCartDialog
import app.printing.ToastUtil as UiHelper
import app.util.AppUtils
import app.util.MoneyFormatter
import java.math.BigDecimal
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds one StagingCart at a time in mCart. Many methods dereference it with !!, so they must run
 * after onCartLoaded unless they check it for null first. The public lateinit views must be bound
 * before initViews runs, because initViews and every later method use them directly.
 */
open class CartActivity : BaseActivity<CartPresenter3>(), CartCheckoutView {
    lateinit var mRecyclerViewCart: RecyclerView
    lateinit var mDineTypeContainer: View
    lateinit var mDivider: View
    lateinit var mDineTypeText: OcTextView
    lateinit var mTableOrCustomerNameText: OcTextView
    lateinit var mTextTotalPrice: OcPriceTextView
    lateinit var mBtnPrintBill: OcTextView
    lateinit var mBtnSave: OcButton
    lateinit var mBtnSplit: OcButton
    lateinit var mNoItemView: View
    lateinit var mTotalItemQty: OcTextView
    lateinit var mTextAddMoreItem: OcTextView

    private var popupMenu: PopupWindow? = null
    private var mBtnClearItems: OcTextView? = null
    private var mBtnSendToKitchen: OcTextView? = null
    private var mBtnMoveTable: OcTextView? = null
    private var mBtnDeleteBill: OcTextView? = null
    private var mBtnCustomerNo: View? = null
    private var mTvCustomerNumber: OcTextView? = null
    private var mLayoutStartTime: View? = null
    private var mLayoutDivider: View? = null
    private var mLayoutDuration: View? = null
    private var mTvStartTime: OcTextView? = null
    private var mTvDuration: OcTextView? = null
    private var mBtnAddBillToCurrentTable: OcTextView? = null
    private var mBtnSplitBill: OcTextView? = null
    private var mBtnMergeBill: OcTextView? = null
    private var mBtnAddMember: OcTextView? = null
    private var mTimerSubscription: Subscription? = null
    private var dineTypePopup: PopupWindow? = null
    private var dineTypeTakeAwayButton: OcTextView? = null
    private var dineTypeDineInButton: OcTextView? = null
    /**
     * The cart on screen, replaced on each onCartLoaded. It is null until the first load, which is
     * why toggleCartMenu, updateCartMenu, updateDineTypeViews and updateTitle return early when it
     * is missing.
     */
    private var mCart: StagingCart? = null
    private lateinit var mAdapter: CartAdapter
    private lateinit var mSplitBillAdapter: SplitBillAdapter
    /**
     * Copied from the cart's dirty flag on load and cleared by onCartSaved. onBackPressed offers
     * the discard-or-save dialog only while it is true.
     */
    private var mIsCartDirty: Boolean = false
    private var mHasSelectedItem: Boolean = false
    /**
     * Set from the selectedTabPosition argument of updatePrinterStatus. The print-bill button can
     * only be enabled while it is true.
     */
    private var mCurrentDineType: Boolean = false
    private lateinit var mSwipeItemHelper: SwipeItemHelper
    /**
     * A committed item swiped for removal while its delete reason is asked for. onRemoveItemResult
     * builds the delete action from it, or drops it when no reason comes back.
     */
    private var mSwipedItem: CartItem? = null
    /**
     * Set by setSaveEnabled. When false, updateActionButtons disables save whatever the cart's
     * state.
     */
    private var mIsEnabled: Boolean = false
    private var mOpenBillSetting: OpenBillSetting? = null
    /**
     * True while split mode is shown, and set only by setSplitMode. In that state
     * updateActionButtons does nothing, and the menu button cancels split mode instead of opening
     * the menu.
     */
    private var mIsStagingLoading: Boolean = false
    /**
     * Asks the next refreshCartItems call to enter split mode. It is set after a dirty cart is
     * saved from the split-bill menu entry and cleared once used.
     */
    private var mRefreshSplitBill: Boolean = false
    private var mLastClickTime: Long = 0
    /**
     * Next take-away order number from the presenter. It is used wherever the cart's own order
     * number is zero or null.
     */
    private var mTakeAwayOrderNo: Int = 0
    /**
     * While true, the actions menu can open even for an empty new cart, and the add-member entry
     * may show.
     */
    private var mIsNoteOverridden: Boolean = false
    private var mCanMerge: Boolean = false
    /**
     * Set when the edit-cart-info screen returns OK and cleared by finishSave. While it is true,
     * saving a take-away cart calls saveTakeAway directly instead of reopening that screen.
     */
    private var mIsPrintingLimitReached: Boolean = false
    /**
     * Rows for CartAdapter, rebuilt on every onCartLoaded. The order is: an optional member row
     * first, then committed items, a separator, staging items and summary rows.
     */
    private val mCartItems = ArrayList<CartItemData>()
    /**
     * Minimum gap in milliseconds between two accepted save taps.
     */
    private val mCartUpdateInterval = 500L

    /**
     * When this contains "MENU_ACTIVITY", the dine-type bar is shown and the title is the
     * current-sale title. In that case back keeps the staging cart, and add-more-item simply goes
     * back.
     */
    @JvmField
    var mMenuSource: String = ""
    /**
     * Remembered so that leaving split mode and updateActionButtons restore the same print-button
     * visibility.
     */
    private var mBtnPrintVisible = true

    /**
     * Builds the dine-type popup once, and later calls return at once. Its listeners read mCart
     * and mOpenBillSetting at click time, not at build time. Each button dismisses the popup,
     * tells the presenter the new dine type, and redraws the header label, icon and table or order
     * text itself, so the header changes without waiting for a reload.
     */
    private fun initDineTypePopup() {
        if (dineTypePopup != null) return
        val rootView: View = LayoutInflater.from(this).inflate(
            R.layout.ocha_view_menu_dine_type,
            null
        )
        dineTypeDineInButton = rootView.findViewById<OcTextView>(R.id.oc_btn_dine_in)
        dineTypeDineInButton?.setOnClickListener {
            dineTypePopup?.dismiss()
            presenter?.updateDineType(DineType.DINE_IN)
            mDineTypeText.setText(getString(R.string.oc_label_dine_in))
            mDineTypeText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cart_ic_dine_in,
                0,
                R.drawable.ele_arrow_down_small,
                0
            )
            // Dine-in shows the table text only when table management is on, which needs
            // mOpenBillSetting to be loaded already.
            mTableOrCustomerNameText.setVisibility(if (mOpenBillSetting?.tableManagementEnabled!!) View.VISIBLE else View.GONE)
            // The table text prefers a numbered table, then a staging table shown as area and
            // name, then the choose-table prompt. For example, tableNumber 5 gives the table-x
            // string with 5 even when a staging table is also set.
            mTableOrCustomerNameText.setText(
                if (mCart?.tableNumber!! > 0) getString(
                    R.string.oc_label_table_x, mCart?.tableNumber
                ) else if (mCart?.stagingTable != null) getString(
                    R.string.oc_label_table_name_w_area_x,
                    mCart?.stagingTable?.areaName,
                    mCart?.stagingTable?.tableName
                ) else getString(R.string.oc_label_choose_table)
            )
        }
        dineTypeTakeAwayButton = rootView.findViewById<OcTextView>(R.id.oc_btn_take_away)
        dineTypeTakeAwayButton?.setOnClickListener {
            dineTypePopup?.dismiss()
            presenter?.updateDineType(DineType.TAKE_AWAY)
            mDineTypeText.setText(getString(R.string.oc_label_take_away))
            mDineTypeText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cart_ic_take_away,
                0,
                R.drawable.ele_arrow_down_small,
                0
            )
            // Take-away always shows an order number here, taken from the presenter's next
            // take-away number rather than the cart's own.
            mTableOrCustomerNameText.setVisibility(View.VISIBLE)
            mTableOrCustomerNameText.setText(AppUtils.formatOrderNumber(this@CartActivity, mTakeAwayOrderNo, true))
        }
        dineTypePopup?.dismiss()
        // The width is 295dp converted to pixels for the current density, for example 885px at
        // density 3. The height wraps the content.
        dineTypePopup = PopupWindow(
            rootView, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 295f,
                resources.displayMetrics
            ).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup dismiss it.
        dineTypePopup!!.isFocusable = true
        dineTypePopup?.setOutsideTouchable(true)
        dineTypePopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Returns true at the first enabled item, and false for a null or empty list. updateCartMenu
     * uses it to offer merge only when the saved bill still has a live committed item.
     */
    private fun hasEnabledItem(items: List<CartItem>?): Boolean {
        if (items == null) return false
        for (item in items) {
            if (item.enabled) return true
        }
        return false
    }

    /**
     * Passes the current member id to the member screen. An existing staging member takes
     * precedence over the saved member even when it is disabled; in that case null is sent and the
     * saved member is not consulted.
     */
    private fun openAddMember() {
        var memberId: Long? = null
        if (mCart != null) {
            if (mCart!!.stagingMember != null) {
                if (mCart!!.stagingMember.enabled) {
                    memberId = mCart!!.stagingMember.getMemberId()
                }
            } else if (mCart!!.member != null && mCart!!.member.enabled) {
                memberId = mCart!!.member.getMemberId()
            }
        }
        AddMemberActivity_.intent(this).memberId(memberId).startForResult(4103)
    }

    /**
     * Opens or closes the actions popup from the toolbar menu item, whose listener initViews
     * installs.
     */
    private fun toggleCartMenu() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (mCart == null) return
        // For a new unsaved cart with no rows, no open bill, no table and no overridden note, the
        // tap does nothing.
        if (!mCart?.isSaved()!! && mCartItems.isEmpty() && !mCart?.isOpenBill()!! &&
            !mCart?.hasTable()!! && !mIsNoteOverridden
        ) {
            return
        }
        // In split mode the menu button works as cancel. It hides the keyboard and returns to the
        // normal cart list without opening the popup.
        if (mIsStagingLoading) {
            AppUtils.hideKeyboard(this)
            setSplitMode(false)
            return
        }
        // The popup's x offset from the toolbar is the screen width minus 300dp. For example, a
        // 1080px screen at density 3 gives 1080 - 900 = 180px, which places the 295dp popup toward
        // the right edge.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val popupWidth =
            dm.widthPixels - (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300f,
                resources.displayMetrics
            )).toInt()
        // The first open builds the views, fills them from mCart and shows them.
        if (popupMenu == null) {
            initCartMenu()
            updateCartMenu()
            popupMenu?.showAsDropDown(toolbar, popupWidth, 0)
            return
        }
        if (popupMenu?.isShowing!!) {
            popupMenu?.dismiss()
        } else {
            // The contents are refreshed before every reopen. The popup is shown while not
            // focusable and made focusable afterwards, with update() applying each change in that
            // order.
            updateCartMenu()
            popupMenu?.setFocusable(false)
            popupMenu?.update()
            popupMenu?.showAsDropDown(toolbar, popupWidth, 0)
            popupMenu?.setFocusable(true)
            popupMenu?.update()
        }
    }

    /**
     * Resets the take-away shortcut flag before asking the presenter to close the cart. The next
     * take-away save therefore starts from the edit-cart-info screen again.
     */
    private fun finishSave() {
        if (presenter == null) return
        mIsPrintingLimitReached = false
        presenter?.closeCart()
    }

    /**
     * Does nothing in split mode, because setSplitMode owns those buttons there.
     */
    private fun updateActionButtons() {
        if (mIsStagingLoading) return
        // Save needs saving allowed, and a cart that is either saved or both dirty and valid,
        // since && binds before ||. For example, an unsaved dirty cart that is not valid keeps
        // save disabled.
        if (mIsEnabled) {
            mBtnSave.setEnabled(
                if (mCart != null) mCart?.isSaved()!! || mCart?.dirty!! && mCart!!.isValid() else false
            )
        } else {
            mBtnSave.setEnabled(false)
        }
        mBtnPrintBill.setVisibility(if (mBtnPrintVisible) View.VISIBLE else View.GONE)
        // Print needs the updatePrinterStatus flag, a saved cart and canPrint. A null cart
        // disables it.
        mBtnPrintBill.setEnabled(
            if (mCurrentDineType && mCart != null) mCart?.isSaved()!! && mCart?.canPrint()!! else false
        )
    }

    /**
     * Builds a Cart from mCart before CartHelper.markDeleted applies the reason to mCart, then
     * gives both to the presenter. The first argument is therefore built from the cart as it was
     * before marking.
     */
    private fun deleteCart(reason: String) {
        val cart = Cart(mCart)
        CartHelper.markDeleted(mCart, reason)
        presenter?.deleteCart(cart, mCart!!)
    }

    /**
     * Appends to mCartItems, so the caller must clear it first; onCartLoaded does this and keeps
     * only a member row. Committed items are sorted and added read-only, and disabled entries are
     * skipped.
     */
    private fun refreshCartItems() {
        if (mCart!!.items != null) {
            Collections.sort(mCart!!.items)
            for (item in mCart!!.items) {
                if (item.enabled) {
                    val data = CartItemData()
                    data.type = CartItemData.CartItemType.ITEM
                    data.item = item
                    data.isEditable = false
                    mCartItems.add(data)
                }
            }
        }
        var hasStagingItems = false
        if (mCart!!.stagingItems != null && !mCart!!.stagingItems.isEmpty()) hasStagingItems = true
        // When staging items exist after committed rows, the last committed row's divider is
        // hidden and a SEPARATOR row goes between the two groups. Right after a lone member row,
        // no separator is added. Staging rows are editable.
        if (hasStagingItems) {
            if (!mCartItems.isEmpty() && mCartItems[mCartItems.size - 1].type !== CartItemData.CartItemType.MEMBER) {
                mCartItems[mCartItems.size - 1].isVisible = false
                val data = CartItemData()
                data.type = CartItemData.CartItemType.SEPARATOR
                mCartItems.add(data)
            }
            for (item in mCart!!.stagingItems) {
                if (item.enabled) {
                    val data = CartItemData()
                    data.type = CartItemData.CartItemType.ITEM
                    data.item = item
                    data.isEditable = true
                    mCartItems.add(data)
                }
            }
        }
        // Summary rows follow in a fixed order: discounts, the TAX row carrying included tax,
        // service charge, surcharges, the TAX_INCLUDED row carrying added tax, then rounding.
        // Money rows are skipped when null or zero. For example, a rounding of 0.00 adds no row,
        // because compareTo ignores scale.
        val discounts = mCart!!.getAppliedDiscounts()
        if (discounts != null && !discounts.isEmpty()) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.DISCOUNT
            data.label = getString(R.string.oc_label_discounts)
            // Several discounts append their count to the label; for example, three give the label
            // followed by " (3)". A single discount shows the bare label, and surcharges follow
            // the same rule.
            if (discounts.size > 1) data.label = data.label + " (" + discounts.size + ")"
            data.price = mCart!!.discountsDisplay
            mCartItems.add(data)
        }
        if (mCart!!.includedTaxDisplay != null && mCart!!.includedTaxDisplay.compareTo(BigDecimal.ZERO) != 0) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.TAX
            data.label = getString(R.string.oc_label_tax_included)
            data.price = mCart!!.includedTaxDisplay
            mCartItems.add(data)
        }
        if (mCart!!.addedServiceChargeDisplay != null && mCart!!.addedServiceChargeDisplay.compareTo(BigDecimal.ZERO) != 0) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.SERVICE_CHARGE
            data.label = getString(R.string.oc_label_service_charge)
            data.price = mCart!!.addedServiceChargeDisplay
            mCartItems.add(data)
        }
        val surcharges = mCart!!.getAppliedSurcharges()
        if (surcharges != null && !surcharges.isEmpty()) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.SURCHARGE
            data.label = getString(R.string.oc_label_surcharges)
            if (surcharges.size > 1) data.label = data.label + " (" + surcharges.size + ")"
            data.price = mCart!!.extraFeeDisplay
            mCartItems.add(data)
        }
        if (mCart!!.addedTaxDisplay != null && mCart!!.addedTaxDisplay.compareTo(BigDecimal.ZERO) != 0) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.TAX_INCLUDED
            data.label = getString(R.string.oc_label_tax)
            data.price = mCart!!.addedTaxDisplay
            mCartItems.add(data)
        }
        if (mCart!!.roundingDisplay != null && mCart!!.roundingDisplay.compareTo(BigDecimal.ZERO) != 0) {
            val data = CartItemData()
            data.type = CartItemData.CartItemType.ROUNDING
            data.label = getString(R.string.oc_title_rounding)
            data.price = mCart!!.roundingDisplay
            mCartItems.add(data)
        }
        // The menu is refreshed only if it has already been built. onCartLoaded builds it just
        // before calling this method.
        if (popupMenu != null) {
            updateCartMenu()
        }
        // This enables print on saved state alone. updateActionButtons at the end recomputes it
        // with canPrint, except in split mode.
        mBtnPrintBill.setEnabled(
            if (mCurrentDineType && mCart != null) mCart?.isSaved()!! else false
        )
        mAdapter.setItems(mCartItems)
        mAdapter.notifyDataSetChanged()
        mSwipeItemHelper.clearSwipe()
        // The empty view shows only when the adapter has no rows at all, so a cart holding just a
        // member row counts as non-empty.
        mNoItemView.setVisibility(if (mAdapter.getItemCount() > 0) View.GONE else View.VISIBLE)
        // A pending split request from the menu is served here, after the adapter already holds
        // the freshly loaded rows that startSplitBill reads.
        if (mRefreshSplitBill) {
            startSplitBill()
            mRefreshSplitBill = false
        }
        updateActionButtons()
    }

    /**
     * Entering split mode switches the toolbar to a cancel button and hides the totals, print,
     * save and add-more views. It also shows a disabled split button until a valid selection
     * enables it. Leaving clears the split selection and rows, restores those views and puts
     * CartAdapter back on the list. On entry, the caller has already attached SplitBillAdapter.
     */
    private fun setSplitMode(show: Boolean) {
        mIsStagingLoading = show
        if (show) {
            setBackButtonText(baseContext.getString(R.string.oc_button_cancel))
            hideHomeButton()
            clearMenuIcon()
            mTotalItemQty.setVisibility(View.GONE)
            mTextTotalPrice.setVisibility(View.GONE)
            mBtnPrintBill.setVisibility(View.GONE)
            mBtnSave.setVisibility(View.GONE)
            mBtnSplit.setVisibility(View.VISIBLE)
            mBtnSplit.setEnabled(false)
            mTextAddMoreItem.setVisibility(View.GONE)
            return
        }
        mSplitBillAdapter.resetSelection(0)
        showBackButton()
        showMoreMenuIcon()
        mTotalItemQty.setVisibility(View.VISIBLE)
        mTextTotalPrice.setVisibility(View.VISIBLE)
        mBtnPrintBill.setVisibility(if (mBtnPrintVisible) View.VISIBLE else View.GONE)
        mBtnSave.setVisibility(View.VISIBLE)
        mBtnSplit.setVisibility(View.GONE)
        mBtnSplit.setEnabled(true)
        mTextAddMoreItem.setVisibility(View.VISIBLE)
        mRecyclerViewCart.setAdapter(mAdapter)
    }

    /**
     * Recomputes every menu entry from mCart and the current flags. It runs on each open, after
     * loads and when the merge capability changes. The buttons exist only after initCartMenu;
     * before that, the ?. calls skip them.
     */
    private fun updateCartMenu() {
        val cart: StagingCart = mCart ?: return
        mBtnClearItems?.isEnabled = cart.dirty
        mBtnClearItems?.visibility = if (mCart?.revertable!!) View.VISIBLE else View.GONE
        mBtnSendToKitchen?.visibility =
            if (mHasSelectedItem && mCart?.hasKitchenItems()!!) View.VISIBLE else View.GONE
        val isSaved = mCart!!.isSaved()
        // Move table is offered for an unsaved open bill or for a saved dine-in bill. For example,
        // a saved take-away bill hides it.
        val canMoveTable = (!isSaved && mCart?.isOpenBill()!!) ||
                (isSaved && mCart!!.dineType == DineType.DINE_IN.id)
        mBtnMoveTable?.visibility = if (canMoveTable) View.VISIBLE else View.GONE
        // Adding another bill to the same table needs table management, a saved cart, and either
        // an assigned table or a positive table number.
        mBtnAddBillToCurrentTable?.visibility =
            if (mOpenBillSetting != null && mOpenBillSetting!!.tableManagementEnabled && isSaved &&
                (mCart?.hasTable()!! || mCart?.tableNumber!! > 0)
            ) View.VISIBLE else View.GONE
        mBtnDeleteBill?.visibility =
            if (isSaved && hasPermission(PermissionType.ORDER_DELETE_BILL)) View.VISIBLE else View.GONE
        mBtnCustomerNo?.visibility =
            if (mCart!!.dineType == DineType.DINE_IN.id) View.VISIBLE else View.GONE
        // For the customer count, a pending edited value wins. Otherwise a saved cart shows its
        // stored count and an unsaved one shows the default from OchaConst.
        if (StringUtils.isEmpty(mCart!!.newCustomerCount)) {
            if (mCart!!.isSaved()) {
                mTvCustomerNumber?.text = String.format(Locale.getDefault(), "%d", mCart!!.customerCount)
            } else {
                mTvCustomerNumber?.text =
                    String.format(Locale.getDefault(), "%d", OchaConst.INSTANCE.constValue)
            }
        } else {
            mTvCustomerNumber?.text = mCart!!.newCustomerCount
        }
        // Split and merge share the table-management, saved and unlocked checks, and for a cart
        // that is not dine-in they also need mCanMerge false. Split additionally needs canSplit;
        // merge needs at least one enabled committed item.
        mBtnSplitBill?.visibility =
            if (mOpenBillSetting != null && mOpenBillSetting!!.tableManagementEnabled && isSaved &&
                mCart?.canSplit()!! && !mCart?.isLocked()!! &&
                (mCart?.dineType == DineType.DINE_IN.id || !mCanMerge)
            ) View.VISIBLE else View.GONE
        mBtnMergeBill?.visibility =
            if (mOpenBillSetting != null && mOpenBillSetting!!.tableManagementEnabled && isSaved &&
                hasEnabledItem(mCart?.items) && !mCart?.isLocked()!! &&
                (mCart?.dineType == DineType.DINE_IN.id || !mCanMerge)
            ) View.VISIBLE else View.GONE
        // A member counts when the staging member is enabled, or when there is no staging member
        // and the saved member is enabled. Add member shows only when the note is overridden and
        // no such member exists.
        val hasMember = (mCart!!.stagingMember != null && mCart!!.stagingMember.enabled) ||
                (mCart!!.stagingMember == null && mCart!!.member != null && mCart!!.member.enabled)
        mBtnAddMember?.visibility = if (mIsNoteOverridden && !hasMember) View.VISIBLE else View.GONE
        // Start time and the running duration show only for saved carts when the setting enables
        // durations. clientTime is in seconds, so it is scaled to milliseconds for formatDateTime,
        // and the timer restarts on each refresh.
        if (mOpenBillSetting != null && mOpenBillSetting?.showDuration!! && mCart?.isSaved()!!) {
            mLayoutDivider?.visibility = if (isSaved) View.VISIBLE else View.GONE
            mLayoutStartTime?.visibility = if (isSaved) View.VISIBLE else View.GONE
            mLayoutDuration?.visibility = if (isSaved) View.VISIBLE else View.GONE
            mTvStartTime?.text =
                DateUtils.formatDateTime(this, mCart?.clientTime!! * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            startDurationTimer()
            return
        }
        mLayoutDivider?.visibility = View.GONE
        mLayoutStartTime?.visibility = View.GONE
        mLayoutDuration?.visibility = View.GONE
    }

    /**
     * A cart with no dine type is switched to dine-in, both locally and in the presenter, before
     * the header is drawn. The rest of this method and later saves therefore see DINE_IN.
     */
    private fun updateDineTypeViews() {
        val cart: StagingCart = mCart ?: return
        if (cart.dineType == DineType.DINE_NA.id) {
            cart.dineType = DineType.DINE_IN.id
            presenter?.updateDineType(DineType.DINE_IN)
        }
        // The dine-type bar and its divider appear only when mMenuSource contains "MENU_ACTIVITY".
        mDineTypeContainer.setVisibility(if (mMenuSource.contains("MENU_ACTIVITY")) View.VISIBLE else View.GONE)
        mDivider.setVisibility(if (mMenuSource.contains("MENU_ACTIVITY")) View.VISIBLE else View.GONE)
        // The table or order text is shown for take-away carts, and for any cart when table
        // management is on.
        mTableOrCustomerNameText.setVisibility(
            if ((mOpenBillSetting != null && mOpenBillSetting?.tableManagementEnabled!!) ||
                mCart?.dineType == DineType.TAKE_AWAY.id
            ) View.VISIBLE else View.GONE
        )
        if (mCart?.dineType == DineType.DINE_IN.id) {
            mDineTypeText.setText(getString(R.string.oc_label_dine_in))
            mDineTypeText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cart_ic_dine_in,
                0,
                R.drawable.ele_arrow_down_small,
                0
            )
            mTableOrCustomerNameText.setText(
                if (mCart?.tableNumber!! > 0) getString(
                    R.string.oc_label_table_x,
                    mCart?.tableNumber
                ) else if (mCart?.stagingTable != null) getString(
                    R.string.oc_label_table_name_w_area_x,
                    mCart?.stagingTable?.areaName,
                    mCart?.stagingTable?.tableName
                ) else getString(R.string.oc_label_choose_table)
            )
        } else {
            mDineTypeText.setText(getString(R.string.oc_label_take_away))
            mDineTypeText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cart_ic_take_away,
                0,
                R.drawable.ele_arrow_down_small,
                0
            )
            // A take-away cart's own order number is used when it is positive; otherwise the
            // presenter's next number is used. For example, a cart with 0 and mTakeAwayOrderNo 12
            // shows order 12.
            val orderNo = if (mCart?.getOrderNo()!! > 0) mCart!!.getOrderNo() else mTakeAwayOrderNo
            mTableOrCustomerNameText.setText(AppUtils.formatOrderNumber(this, orderNo, true))
        }
    }

    /**
     * Collects item rows from the current list up to the first SEPARATOR, so only committed items
     * can be split and staging items are left out. Their quantities are summed as the limit for
     * isSelectedAll; for example, rows of 2 and 3 give 5. Nothing happens when no item row is
     * found.
     */
    private fun startSplitBill() {
        val items = mAdapter.items
        if (items.isEmpty()) return
        val bills = ArrayList<CartItemData>()
        var total = 0
        for (data in items) {
            if (data.type === CartItemData.CartItemType.SEPARATOR) break
            if (data.type === CartItemData.CartItemType.ITEM && data.item != null) {
                bills.add(data)
                total += data.item?.quantity!!
            }
        }
        if (bills.isNotEmpty()) {
            // An empty CartItemData is appended as the last row, which SplitBillAdapter renders as
            // its footer.
            bills.add(CartItemData())
            // resetSelection also clears the adapter's rows, so it must run before setItems.
            mSplitBillAdapter.resetSelection(total)
            mSplitBillAdapter.setItems(bills)
            mRecyclerViewCart.setAdapter(mSplitBillAdapter)
            setSplitMode(true)
        }
    }

    /**
     * An enabled member is shown and sent to the presenter, and null removes it from both. A
     * disabled member that is not null is ignored entirely.
     */
    private fun setMember(memberInfo: Member?) {
        if (memberInfo != null && memberInfo.enabled) {
            mAdapter.setMember(memberInfo)
            presenter?.updateMember(memberInfo)
        } else if (memberInfo == null) {
            mAdapter.removeMember()
            presenter?.updateMember(null)
        }
    }

    /**
     * Elapsed seconds since the cart's clientTime decide the display. Above a day, a static
     * whole-day count is shown and any ticker is stopped. For example, 200000s / 86400 = 2 picks
     * the plural string with 2, and 90000s picks the singular one. Exactly 86400s or less starts a
     * ticker.
     */
    private fun startDurationTimer() {
        val intervalStartTime = TimeUtils.currentSeconds() - mCart?.clientTime!!

        // Longer than a day: show the duration in whole days
        if (intervalStartTime > 86400L) {
            mTimerSubscription?.unsubscribe()
            val diff = (intervalStartTime / 86400L).toInt()
            if (diff == 1) {
                mTvDuration?.text = getString(R.string.oc_label_x_day_singular, 1)
            } else {
                mTvDuration?.text = getString(R.string.oc_label_x_day_plural, diff)
            }
        } else {
            // Any running ticker is stopped first, so repeated menu refreshes leave a single
            // subscription.
            if (mTimerSubscription != null && !mTimerSubscription?.isUnsubscribed!!) {
                mTimerSubscription?.unsubscribe()
            }
            // Ticks every second from zero delay on the main thread and drops ticks it cannot keep
            // up with. Each tick rereads mCart, so it follows whichever cart is loaded.
            // formatElapsedTime turns, for example, 3725s into 1:02:05.
            mTimerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AppSchedulers.mainThread())
                .subscribe {
                    val interval = TimeUtils.currentSeconds() - mCart?.clientTime!!
                    mTvDuration?.text = DateUtils.formatElapsedTime(interval)
                }
        }
    }

    /**
     * Title priority runs: numbered table, then the cart's assigned table, then a staging table,
     * then a named take-away cart shown as the formatted order number followed by the name in
     * brackets. Otherwise unsaved carts get the current-sale title and saved ones an empty title.
     * An assigned table whose getTable() returns null leaves the title as it was.
     */
    private fun updateTitle() {
        if (mCart == null) return
        if (mCart?.tableNumber!! > 0) {
            setTitle(getString(R.string.oc_label_table_x, mCart?.tableNumber))
        } else if (mCart?.hasTable()!!) {
            val table = mCart?.getTable()
            if (table != null) {
                setTitle(
                    getString(
                        R.string.oc_label_table_name_w_area_x,
                        table.areaName,
                        table.tableName
                    )
                )
            }
        } else if (mCart?.stagingTable != null) {
            setTitle(
                getString(
                    R.string.oc_label_table_name_w_area_x,
                    mCart?.stagingTable?.areaName,
                    mCart?.stagingTable?.tableName
                )
            )
        } else {
            if (!StringUtils.isEmpty(mCart?.name) && mCart?.dineType == DineType.TAKE_AWAY.id) {
                val orderNo = AppUtils.formatOrderNumber(this, mCart?.getOrderNo()!!, true)
                val name: String = String.format("%s (%s)", orderNo, mCart?.name!!)
                setTitle(name)
                return
            }
            if (!mCart?.isSaved()!!) setTitle(getString(R.string.oc_title_current_sale)) else setTitle("")
        }
    }

    /**
     * Builds the table label for the add-order screen. Unlike updateTitle, it checks the assigned
     * table first, then a staging table, then a positive table number. It falls back to the cart
     * name, or to an empty string when that is null. Missing area or table names become empty
     * strings inside the format.
     */
    private fun getTableName(): String {
        var tableName: String? = mCart?.name
        if (mCart?.hasTable()!!) {
            val cartTable = mCart?.getTable()
            tableName = resources.getString(
                R.string.oc_label_table_name_w_area_x,
                if (cartTable?.areaName != null) cartTable.areaName else "",
                if (cartTable?.tableName != null) cartTable.tableName else ""
            )
        } else if (mCart?.stagingTable != null) {
            val stagingTable = mCart?.stagingTable
            tableName = resources.getString(
                R.string.oc_label_table_name_w_area_x,
                if (stagingTable?.areaName != null) stagingTable.areaName else "",
                if (stagingTable?.tableName != null) stagingTable.tableName else ""
            )
        } else if (mCart?.tableNumber != null) {
            if (mCart?.tableNumber!! > 0) {
                tableName = resources.getString(R.string.oc_label_table_x, mCart?.tableNumber!!)
            }
        }
        return if (tableName != null) tableName else ""
    }

    /**
     * Inflates the actions menu once and wires every entry, and each handler dismisses the popup
     * first. The nullable fields it fills stay null until this runs. updateCartMenu,
     * setPermissionKeys and updatePrinterStatus later show or hide these entries.
     */
    private fun initCartMenu() {
        if (popupMenu != null) return
        val rootView: View = LayoutInflater.from(this).inflate(
            R.layout.ocha_view_menu_cart,
            null
        )
        mBtnClearItems = rootView.findViewById<OcTextView>(R.id.oc_btn_clear_items)
        mBtnClearItems?.setOnClickListener {
            popupMenu?.dismiss()
            presenter?.clearStagingCart()
        }
        mBtnSendToKitchen = rootView.findViewById<OcTextView>(R.id.oc_btn_send_to_kitchen)
        mBtnSendToKitchen?.setOnClickListener {
            popupMenu?.dismiss()
            presenter?.sendToKitchen()
        }
        mBtnMoveTable = rootView.findViewById<OcTextView>(R.id.oc_btn_move_table)
        mBtnMoveTable?.setOnClickListener {
            popupMenu?.dismiss()
            // Handlers that open screens or change the bill continue only when canClick() returns
            // true.
            if (!canClick()) {
                return@setOnClickListener
            }
            // Unsaved carts open table selection in one state, passing the table-management
            // setting. Saved carts use another state and pass table management as true only when
            // the cart has no positive table number. Nothing opens before the setting has loaded.
            if (mOpenBillSetting != null) {
                if (!(mCart != null && mCart!!.isSaved())) {
                    ChooseTableActivity_.builder(this@CartActivity)
                        .setCurrentState(2.toByte())
                        .setTableManagement(mOpenBillSetting?.tableManagementEnabled)
                        .start()
                } else {
                    ChooseTableActivity_.builder(this@CartActivity)
                        .setCurrentState(1.toByte())
                        .setTableManagement(mCart?.tableNumber!! <= 0)
                        .start()
                }
            }
        }
        mBtnDeleteBill = rootView.findViewById<OcTextView>(R.id.oc_btn_delete_bill)
        mBtnDeleteBill?.setOnClickListener {
            popupMenu?.dismiss()
            if (!canClick()) {
                return@setOnClickListener
            }
            if (mCart != null) {
                DeleteReasonActivity_.intent(this@CartActivity)
                    .reasonTitle(R.string.oc_button_confirm_delete_bill)
                    .startForResult(4099)
            }
        }
        mTvCustomerNumber = rootView.findViewById<OcTextView>(R.id.oc_btn_customer_number)
        mBtnCustomerNo = rootView.findViewById<View>(R.id.oc_btn_customer_no)
        mBtnCustomerNo?.setOnClickListener {
            popupMenu?.dismiss()
            if (!canClick()) {
                return@setOnClickListener
            }
            if (mOpenBillSetting != null) {
                // The customer count handed to the editor follows the rule in updateCartMenu. A
                // pending value that is not numeric becomes null and is sent as 0.
                val count: Int? = if (StringUtils.isEmpty(mCart?.newCustomerCount)) {
                    if (mCart?.isSaved()!!) mCart?.customerCount!! else OchaConst.INSTANCE.constValue
                } else {
                    mCart?.newCustomerCount?.toIntOrNull()
                }
                EditCartInfoActivity_.builderFromContext(this@CartActivity)
                    .setState(0.toByte())
                    .setCustomerNo(count ?: 0)
                    .setNote(if (mCart?.newNote == null) mCart?.note else mCart?.newNote)
                    .setDeliveryProvider(if (mCart == null) DeliveryProvider.DELIVERY_PROVIDER_NA.id else mCart?.provider!!)
                    .setOnlyUpdateCount(true)
                    .setStagingCart(mCart)
                    .setTable(mCart?.getTable())
                    .start()
            }
        }
        mLayoutDivider = rootView.findViewById<View>(R.id.oc_divider)
        mLayoutStartTime = rootView.findViewById<View>(R.id.oc_start_time_layout)
        mTvStartTime = rootView.findViewById<OcTextView>(R.id.oc_text_start_time)
        mLayoutDuration = rootView.findViewById<View>(R.id.oc_duration_layout)
        mTvDuration = rootView.findViewById<OcTextView>(R.id.oc_text_duration)
        mBtnAddBillToCurrentTable = rootView.findViewById<OcTextView>(R.id.oc_btn_add_bill_to_current_table)
        // A dirty cart asks before discarding unsaved changes, and confirming adds the bill and
        // closes this screen. A clean cart adds the bill and stays open.
        mBtnAddBillToCurrentTable?.setOnClickListener {
            popupMenu?.dismiss()
            if (!canClick()) {
                return@setOnClickListener
            }
            if (mCart != null && mCart?.hasTable()!!) {
                if (mCart!!.dirty) {
                    MoveTableDialog(
                        this@CartActivity,
                        getString(R.string.oc_label_discard_unsave_changes_msg),
                        positiveText = getString(R.string.oc_button_discard),
                        positiveListener = View.OnClickListener {
                            presenter!!.addBillToCurrentTable()
                            finish()
                        },
                        negativeText = getString(R.string.oc_button_cancel)
                    ).show()
                    return@setOnClickListener
                }
                presenter!!.addBillToCurrentTable()
            }
        }
        mBtnSplitBill = rootView.findViewById<OcTextView>(R.id.oc_btn_split_bill)
        mBtnSplitBill?.setOnClickListener {
            popupMenu?.dismiss()
            if (!canClick()) {
                return@setOnClickListener
            }
            // With unsaved changes, confirming saves the staging cart first and sets
            // mRefreshSplitBill, so split mode opens when refreshCartItems next runs. A clean cart
            // enters split mode at once.
            if (mCart != null && mCart?.canSplit()!!) {
                if (mCart!!.dirty) {
                    MoveTableDialog(
                        this@CartActivity,
                        getString(R.string.oc_label_discard_unsave_changes_msg),
                        positiveText = getString(R.string.oc_button_discard),
                        positiveListener = View.OnClickListener {
                            presenter?.saveStagingCart(object : DialogSubscriber<StagingCart>() {
                                override fun onNext(stagingCart: StagingCart) {
                                    mRefreshSplitBill = true
                                }

                                override fun onError(e: Throwable) {
                                    showError(e)
                                }
                            })
                        },
                        negativeText = getString(R.string.oc_button_cancel)
                    ).show()
                    return@setOnClickListener
                }
                startSplitBill()
            }
        }
        mBtnMergeBill = rootView.findViewById<OcTextView>(R.id.oc_btn_merge_bill)
        mBtnMergeBill?.setOnClickListener {
            popupMenu?.dismiss()
            if (!canClick()) {
                return@setOnClickListener
            }
            // Merge needs a saved cart. A dirty cart is saved first, and the merge picker opens
            // only after the save succeeds.
            if (mCart != null && mCart?.isSaved()!!) {
                if (mCart!!.dirty) {
                    MoveTableDialog(
                        this@CartActivity,
                        getString(R.string.oc_label_discard_unsave_changes_msg),
                        positiveText = getString(R.string.oc_button_discard),
                        positiveListener = View.OnClickListener {
                            presenter?.saveStagingCart(object : DialogSubscriber<StagingCart>() {
                                override fun onNext(stagingCart: StagingCart) {
                                    MergeCartSelectActivity_.createIntentBuilder(this@CartActivity).start()
                                }

                                override fun onError(e: Throwable) {
                                    showError(e)
                                }
                            })
                        },
                        negativeText = getString(R.string.oc_button_cancel)
                    ).show()
                    return@setOnClickListener
                }
                // Carts without discounts or surcharges go straight to the merge picker. Otherwise
                // a confirmation showing the merge tips text comes first.
                val surcharges = mCart!!.getAppliedSurcharges()
                if (!mCart!!.hasDiscounts() && (surcharges == null || surcharges.isEmpty())) {
                    MergeCartSelectActivity_.createIntentBuilder(this@CartActivity).start()
                    return@setOnClickListener
                }
                MoveTableDialog(
                    this@CartActivity,
                    getString(R.string.oc_label_merge_no_discount_tips),
                    positiveText = getString(R.string.oc_button_yes),
                    positiveListener = View.OnClickListener {
                        if (canClick()) {
                            MergeCartSelectActivity_.createIntentBuilder(this@CartActivity).start()
                        }
                    },
                    negativeText = getString(R.string.oc_button_cancel)
                ).show()
            }
        }
        mBtnAddMember = rootView.findViewById<OcTextView>(R.id.oc_btn_add_member)
        mBtnAddMember?.setOnClickListener {
            popupMenu?.dismiss()
            openAddMember()
        }
        popupMenu?.dismiss()
        popupMenu =
            PopupWindow(
                rootView, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 295f,
                    resources.displayMetrics
                ).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        popupMenu!!.isFocusable = true
        popupMenu?.setOutsideTouchable(true)
        popupMenu?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Scrolls the menu back to its top on every dismiss, so the next open starts at the first
        // entry.
        popupMenu?.setOnDismissListener { rootView.scrollTo(0, 0) }
    }

    /**
     * Shows a dialog that cannot be cancelled; its only button closes this screen.
     */
    override fun onCartDeletedByOthers() {
        MoveTableDialog(
            this,
            getString(R.string.oc_bill_has_charged_deleted_by_another_user),
            positiveText = getString(R.string.oc_button_ok),
            positiveListener = View.OnClickListener { finish() },
            cancelable = false
        ).show()
    }

    /**
     * When there is no lifecycle registry, it sends the user to login and returns, leaving the
     * presenter, adapters and swipe helper unset. Otherwise it creates the presenter first,
     * because the listeners and loads below use it. It ends by starting the printer-status,
     * setting, cart and order-number loads.
     */
    fun initViews() {
        if (!hasLifecycleRegistry()) {
            Navigator.goToLogin(this)
            return
        }
        presenter = CartPresenter3(this)
        component!!.inject(presenter!!)
        mRecyclerViewCart.layoutManager = LinearLayoutManager(this)
        mRecyclerViewCart.setScrollBarFadeDuration(0)
        mAdapter = CartAdapter()
        mAdapter.setItemClickListener(object : OcRecyclerViewAdapterBase.OnItemClickListener<CartItemData> {
            override fun onItemClick(data: CartItemData, position: Int) {
                // Item rows open the item editor in staging or committed update mode, chosen by
                // isEditable. Discount and surcharge rows open their screens for this cart, and a
                // member row reopens member selection. Other rows ignore clicks.
                when (data.type) {
                    CartItemData.CartItemType.ITEM -> {
                        ChooseItemActivity_.newIntentBuilder(this@CartActivity)
                            .setItemId(data.item?.itemId)
                            .setCartItemId(data.item?.clientId)
                            .setCartItemMode(
                                if (data.isEditable) ChooseItemActivity.CartItemMode.UPDATE_STAGING else ChooseItemActivity.CartItemMode.UPDATE
                            )
                            .start()
                    }
                    CartItemData.CartItemType.DISCOUNT -> {
                        OMDiscountActivity_.builder(this@CartActivity)
                            .setCartId(mCart?.clientId)
                            .start()
                    }
                    CartItemData.CartItemType.SURCHARGE -> {
                        OMSurchargeActivity_.intentBuilder(this@CartActivity)
                            .setCartId(mCart?.clientId)
                            .start()
                    }
                    CartItemData.CartItemType.MEMBER -> openAddMember()
                    else -> {
                    }
                }
            }
        })
        mRecyclerViewCart.adapter = mAdapter
        mSplitBillAdapter = SplitBillAdapter()
        val view1: RecyclerView = mRecyclerViewCart
        // Swipe directions come from the base class only for item and member rows of CartAdapter.
        // Split mode, summary rows and separator rows return 0. A committed row also returns 0
        // when the user lacks ORDER_REMOVE_ITEM, while staging rows stay swipeable.
        mSwipeItemHelper = object : SwipeItemHelper(0, 12, this@CartActivity, view1, false) {
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                if (recyclerView.adapter != null && recyclerView.adapter !is SplitBillAdapter) {
                    val position: Int = viewHolder.adapterPosition
                    if (position >= 0 && position < mAdapter.getItemCount()) {
                        val data: CartItemData = mAdapter.getItem(position)
                        if (data.type === CartItemData.CartItemType.ITEM && !data.isEditable &&
                            !hasPermission(PermissionType.ORDER_REMOVE_ITEM)
                        ) {
                            return 0
                        }
                        if (data.type === CartItemData.CartItemType.ITEM || data.type === CartItemData.CartItemType.MEMBER) {
                            return super.getSwipeDirs(recyclerView, viewHolder)
                        }
                    }
                }
                return 0
            }
        }
        // The threshold is a fraction of the screen width: 90dp in pixels divided by the width.
        // For example, 270px / 1080px = 0.25 at density 3.
        mSwipeItemHelper.setSwipeThreshold(UiHelper.dpToPx(90).toFloat() / AppUtils.getScreenWidth(this))
        setMenuItemClickListener(MenuItem.OnMenuItemClickListener {
            toggleCartMenu()
            true
        })
        // A committed item is kept in mSwipedItem and the reason screen opens. A staging item is
        // removed and the cart reloaded at once. A member row asks for confirmation and then
        // clears the member.
        mSwipeItemHelper.setButtonsActions(object : SwipeItemHelper.ButtonsActions {
            override fun onSwipeAction(position: Int) {
                if (!canClick() || position < 0) return
                if (position >= mAdapter.getItemCount()) return
                val data: CartItemData = mAdapter.getItem(position)
                if (data.item != null) {
                    if (!data.isEditable) {
                        mSwipedItem = data.item
                        startActivityForResult(
                            DeleteReasonActivity_.intent(this@CartActivity)
                                .reasonTitle(R.string.oc_button_confirm_remove_item).get(), 4100
                        )
                    } else {
                        presenter?.removeItem(data.item!!, null)
                        presenter?.loadCart()
                    }
                } else if (data.memberData != null) {
                    MoveTableDialog(
                        this@CartActivity,
                        getString(R.string.oc_label_are_you_remove_member_from_the_cart),
                        positiveText = getString(R.string.oc_button_delete),
                        positiveListener = View.OnClickListener { setMember(null) },
                        negativeText = getString(R.string.oc_button_cancel)
                    ).show()
                }
            }
        })
        // Shows a count of zero until the first cart load replaces it.
        mTotalItemQty.setText(getString(R.string.oc_label_total_item_qty, 0))
        presenter?.loadPrinterStatus()
        presenter?.loadOpenBillSetting()
        presenter?.loadCart()
        presenter?.loadTakeAwayOrderNo()
    }

    /**
     * Stores the flag and recomputes the buttons straight away.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        mIsEnabled = enabled
        updateActionButtons()
    }

    /**
     * Outside the menu flow, this navigates to the menu; inside it, it just goes back.
     */
    fun onAddMoreItemClick() {
        if (!mMenuSource.contains("MENU_ACTIVITY")) {
            Navigator.navigateTo(this, "CART_ACTIVITY")
        } else {
            onBackPressed()
        }
    }

    /**
     * The first tap builds, fills and shows the popup below the dine-type bar with a 5px x offset.
     * Later taps toggle it and refresh the header before each reopen.
     */
    fun onDineTypeClick() {
        if (dineTypePopup == null) {
            initDineTypePopup()
            updateDineTypeViews()
            dineTypePopup?.showAsDropDown(mDineTypeContainer, 5, 0)
            return
        }
        if (dineTypePopup?.isShowing!!) {
            dineTypePopup?.dismiss()
        } else {
            updateDineTypeViews()
            dineTypePopup?.setFocusable(false)
            dineTypePopup?.update()
            dineTypePopup?.showAsDropDown(mDineTypeContainer, 5, 0)
            dineTypePopup?.setFocusable(true)
            dineTypePopup?.update()
        }
    }

    /**
     * Take-away carts open cart-info editing with the order number, falling back to the
     * presenter's next number when the cart's is null or 0. A pending newNote is preferred over
     * the saved note. All other carts, including one not yet loaded, open table selection.
     */
    fun onTableOrCustomerNameClick() {
        if (mCart != null && mCart!!.dineType == DineType.TAKE_AWAY.id) {
            var orderNo = mCart?.getOrderNo()
            if (orderNo == null || orderNo == 0) orderNo = mTakeAwayOrderNo
            EditCartInfoActivity_.builderFromContext(this).setState(0.toByte()).setStagingCart(mCart).setTable(mCart?.getTable())
                .setCurrentOrderNo(orderNo)
                .setNote(if (mCart?.newNote == null) mCart?.note else mCart?.newNote)
                .setDeliveryProvider(if (mCart == null) DeliveryProvider.DELIVERY_PROVIDER_NA.id else mCart?.provider!!)
                .startForResult(4105)
        } else {
            ChooseTableActivity_.builder(this).setCurrentState(2.toByte())
                .setTableManagement(mOpenBillSetting?.tableManagementEnabled).start()
        }
    }

    /**
     * Deletes only when the reason screen returned OK with a non-empty reason and canClick()
     * passes; any other result does nothing.
     */
    fun onDeleteBillResult(resultCode: Int, reason: String?) {
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(reason) && canClick()) {
            deleteCart(reason!!)
        }
    }

    /**
     * Builds a delete-item CartAction carrying the reason, user, device and the current time in
     * seconds. Any returned part is first folded back into the quantity. For example, quantity 2
     * with 1 returned becomes quantity 3 with 0 returned, and the action quantity is 3. Weighted
     * items send their weighted quantity instead.
     */
    fun onRemoveItemResult(resultCode: Int, reason: String?) {
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(reason) && canClick()) {
            if (mSwipedItem == null) return
            val cartAction = CartAction()
            cartAction.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id
            cartAction.cartId = mSwipedItem?.cartId
            cartAction.clientTime = TimeUtils.currentSeconds()
            cartAction.objectId = mSwipedItem?.clientId
            cartAction.objectType = CartObjectType.CART_OBJECT_ITEM.id
            cartAction.uid = UserSession.getUid()
            cartAction.deviceId = UserSession.getDeviceId()
            cartAction.reason = reason
            if (mSwipedItem!!.returnedQuantity > 0) {
                mSwipedItem!!.quantity = mSwipedItem!!.quantity + mSwipedItem!!.returnedQuantity
                mSwipedItem!!.returnedQuantity = 0
            }
            if (mSwipedItem?.isWeighted()!!) {
                cartAction.quantity = mSwipedItem?.weightedQuantity
            } else {
                cartAction.quantity = BigDecimal(mSwipedItem?.quantity!!)
            }
            presenter?.removeItem(mSwipedItem!!, cartAction)
        } else {
            // On a result that is not OK, an empty reason or a blocked click, the swiped item is
            // forgotten and the row slides back.
            mSwipedItem = null
            mSwipeItemHelper.clearSwipe()
        }
    }

    /**
     * Ignored while the button is disabled. After the Bluetooth scan permission check, a saved
     * clean cart prints directly and a saved dirty cart is saved and then printed. Unsaved carts
     * do nothing.
     */
    @SuppressLint("MissingPermission")
    fun onPrintBillClick() {
        if (!mBtnPrintBill.isEnabled) return
        PermissionUtils.ensureBluetoothScanPermission(this, {
            if (mCart != null && mCart?.isSaved()!!) {
                if (!mCart?.dirty!!) {
                    presenter?.printBill()
                } else {
                    presenter?.saveAndPrintBill()
                }
            }
        })
    }

    fun onSaveClick() {
        if (!canClick()) return
        // Ignore repeated taps within the update interval
        if (System.currentTimeMillis() - mLastClickTime < mCartUpdateInterval) {
            return
        }
        // For example, a tap 400ms after the last accepted one is ignored, while one 600ms later
        // is accepted and restarts the window.
        mLastClickTime = System.currentTimeMillis()
        // Carts with more than 128 item lines are refused with an error toast; exactly 128 lines
        // still pass.
        if (mCart != null && mCart!!.getItemLineCount() > 128L) {
            UiHelper.showErrorToast(getString(R.string.oc_error_save_cart_with_many_item_lines, 128))
            return
        }
        // A saved cart with new staging items opens the add-order screen, passing the cart id,
        // name and table label, instead of saving here.
        if (mCart != null && mCart?.isSaved()!!) {
            if (mCart?.stagingItems != null && !mCart?.stagingItems!!.isEmpty()) {
                val tableName = getTableName()
                AddOrderToCartActivity_.builder(this)
                    .setCartId(mCart?.clientId)
                    .setTakeAwayName(mCart?.name)
                    .setTableName(tableName)
                    .start()
                return
            }
            // With no pending actions, no dirty flag, and a computed total equal to the displayed
            // total, nothing is sent to the presenter. The cart is closed and the saved toast
            // shown. Any difference falls through to saveCart.
            val actions = mCart?.actions
            if (actions == null || actions.isEmpty()) {
                if (mCart?.isSaved()!! && !mCart?.dirty!! && mCart?.totalDisplay != null) {
                    val totalPrice = mCart?.totalPrice
                    if (mCart != null && totalPrice != null && totalPrice.compareTo(mCart?.totalDisplay) == 0) {
                        finishSave()
                        onBillSaved()
                        return
                    }
                }
            }
            presenter?.saveCart()
            return
        }
        // For an unsaved dine-in cart, a numbered table saves to that table and a staging table
        // saves there. Otherwise table selection opens if the open-bill setting has loaded;
        // without the setting, nothing happens.
        if (mCart != null && mCart!!.dineType == DineType.DINE_IN.id) {
            if (mCart?.tableNumber!! > 0) {
                presenter?.saveToTable()
                return
            }
            if (mCart != null && mCart?.stagingTable != null) {
                presenter?.saveToStagingTable()
                return
            }
            if (mOpenBillSetting != null && mCart != null) {
                ChooseTableActivity_.builder(this).setTableManagement(mOpenBillSetting?.tableManagementEnabled!!)
                    .setCurrentState(3.toByte()).start()
                return
            }
        } else {
            // Take-away, also reached when mCart is null: the order number falls back to the
            // presenter's next number and the provider to none. The first save opens the cart-info
            // screen. Once that screen has returned OK, saveTakeAway runs directly, with empty
            // strings for a missing name or note.
            var orderNo = mCart?.getOrderNo()
            if (orderNo == null || orderNo == 0) orderNo = mTakeAwayOrderNo
            val note = if (mCart?.newNote == null) mCart?.note else mCart?.newNote
            val provider: Int =
                if (mCart == null) DeliveryProvider.DELIVERY_PROVIDER_NA.id else mCart?.provider!!
            if (!mIsPrintingLimitReached) {
                EditCartInfoActivity_.builderFromContext(this).setState(1.toByte()).setNote(note)
                    .setStagingCart(mCart).setCurrentOrderNo(orderNo).setDeliveryProvider(provider).start()
            } else {
                presenter?.saveTakeAway(mCart?.name ?: "", note ?: "", orderNo, provider)
            }
        }
    }

    /**
     * Drops entries whose quantity is 0, keeping the adapter map's order in the filtered map
     * before copying it into a HashMap for the presenter. For example, {a=2, b=0} sends {a=2}.
     * Nothing happens if no quantity is left; otherwise split mode closes.
     */
    fun onSplitClick() {
        val selectedItemIdMap: Map<String, Int> = mSplitBillAdapter.selectedSplitItems
        val m1: MutableMap<String, Int> = LinkedHashMap()
        for ((key, value) in selectedItemIdMap) {
            if (value != 0) {
                m1[key] = value
            }
        }
        if (m1.isEmpty()) return
        presenter?.splitBill(HashMap(m1))
        setSplitMode(false)
    }

    /**
     * Re-evaluates only the delete-bill entry, so a menu that is already built reflects the new
     * permissions.
     */
    override fun setPermissionKeys(permissions: List<String>?) {
        super.setPermissionKeys(permissions)
        mBtnDeleteBill?.visibility =
            if (mCart != null && mCart!!.isSaved() && hasPermission(PermissionType.ORDER_DELETE_BILL)) View.VISIBLE else View.GONE
    }

    /**
     * Stores the flag and redraws the menu, since split and merge visibility depend on it.
     */
    override fun setCanMerge(canMerge: Boolean) {
        mCanMerge = canMerge
        updateCartMenu()
    }

    /**
     * Shows the saved toast and closes the cart screen through Navigator.
     */
    override fun onBillSaved() {
        UiHelper.showToast(R.string.oc_label_bill_saved)
        Navigator.closeCart(this)
    }

    /**
     * An enabled member shows its row, and anything else removes it. Unlike setMember, this does
     * not notify the presenter.
     */
    override fun onMemberLoaded(memberInfo: Member?) {
        if (memberInfo != null && memberInfo.enabled) {
            mAdapter.setMember(memberInfo)
        } else {
            mAdapter.removeMember()
        }
    }

    /**
     * Outside the menu flow, a dirty cart with changes reported by the presenter asks the user to
     * discard or save. Discard clears the staging cart and finishes; save runs the same path as
     * the save button. Without that prompt, leaving outside the menu flow clears the staging cart,
     * while leaving inside it keeps the staging cart.
     */
    override fun onBackPressed() {
        if (!mMenuSource.contains("MENU_ACTIVITY") && mIsCartDirty) {
            if (presenter?.hasChanges()!!) {
                DiscardSaveCartDialog(
                    this,
                    View.OnClickListener {
                        presenter?.clearStagingCart()
                        finish()
                    },
                    View.OnClickListener { onSaveClick() }
                ).show()
                return
            }
        }
        if (!mMenuSource.contains("MENU_ACTIVITY")) {
            presenter?.clearStagingCart()
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        showBackButton()
        // The more icon and the menu's click listener (toggleCartMenu) need the menu enabled.
        setMenuEnabledQuietly(true)
        showMoreMenuIcon()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stops the duration ticker so it no longer updates views after the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimerSubscription != null && !mTimerSubscription?.isUnsubscribed!!) {
            mTimerSubscription?.unsubscribe()
        }
    }

    /**
     * Stores the flag so that leaving split mode and later button updates keep the same
     * visibility.
     */
    override fun setPrintBillVisible(visible: Boolean) {
        mBtnPrintVisible = visible
        mBtnPrintBill.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun onCartLoaded(cart: StagingCart) {
        // Carts with a positive server or host id ask the presenter to sync.
        if (cart.serverId > 0L || cart.hostId > 0L) {
            presenter?.syncCart()
        }
        mCart = cart
        mIsCartDirty = cart.dirty
        if (!mMenuSource.contains("MENU_ACTIVITY")) {
            updateTitle()
        } else {
            setTitle(getString(R.string.oc_title_current_sale))
        }
        // The member is looked up by id from the enabled staging member, or else from the enabled
        // saved member when there is no staging member. Otherwise any member row is removed.
        if (cart.stagingMember != null && cart.stagingMember.enabled) {
            presenter?.loadMember(cart.stagingMember.getMemberId()!!)
        } else if (cart.stagingMember == null && cart.member != null && cart.member.enabled) {
            presenter?.loadMember(cart.member.getMemberId()!!)
        } else {
            mAdapter.removeMember()
        }
        // An unsaved open bill without a pending customer count gets the OchaConst default, stored
        // on the cart where the menu and editor read it.
        if (!cart.isSaved() && cart.isOpenBill() && StringUtils.isEmpty(cart.newCustomerCount)) {
            cart.newCustomerCount = OchaConst.INSTANCE.constValue.toString()
        }
        initDineTypePopup()
        if (dineTypePopup != null) {
            updateDineTypeViews()
        }
        // Rows are rebuilt from scratch, but an existing member row at index 0 is carried over so
        // it stays first.
        mCartItems.clear()
        if (mAdapter.getItemCount() > 0 && mAdapter.getItem(0).type === CartItemData.CartItemType.MEMBER) {
            mCartItems.add(mAdapter.getItem(0))
        }
        // With no committed items, discounts, staging extra fees or staging items, and tableNumber
        // not 0, only the member row and a zero total are shown. In that case the menu, quantity
        // and summary rows are not rebuilt.
        if (cart.items.isNullOrEmpty() && cart.discounts.isNullOrEmpty() &&
            cart.stagingExtraFees.isNullOrEmpty() && cart.stagingItems.isNullOrEmpty() &&
            cart.tableNumber != 0
        ) {
            mAdapter.setItems(mCartItems)
            mAdapter.notifyDataSetChanged()
            mTextTotalPrice.setPrice(BigDecimal.ZERO)
            updateActionButtons()
            return
        }
        // An issued-bill icon is added to the quantity text when getBillIssuedTime() is positive.
        mTotalItemQty.setText(getString(R.string.oc_label_total_item_qty, mCart?.getTotalQuantity()))
        if (mCart != null) {
            mTotalItemQty.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if (mCart!!.getBillIssuedTime() > 0L) R.drawable.bills_ic_issued else 0, 0
            )
        }
        if (mCart?.totalDisplay != null) {
            mTextTotalPrice.setPrice(mCart?.totalDisplay as BigDecimal)
        } else {
            mTextTotalPrice.setPrice(BigDecimal.ZERO)
        }
        // The menu must exist before refreshCartItems runs, so that its updateCartMenu call has
        // entries to fill.
        initCartMenu()
        refreshCartItems()
    }

    /**
     * Stores both flags, updates send-to-kitchen visibility if the menu exists, and enables print
     * only for a saved cart while the second flag is true.
     */
    override fun updatePrinterStatus(hasSelectedItem: Boolean, selectedTabPosition: Boolean) {
        mHasSelectedItem = hasSelectedItem
        mCurrentDineType = selectedTabPosition
        if (mBtnSendToKitchen != null) {
            mBtnSendToKitchen?.visibility =
                if (hasSelectedItem && mCart?.hasKitchenItems()!!) View.VISIBLE else View.GONE
        }
        mBtnPrintBill.setEnabled(selectedTabPosition && mCart != null && mCart?.isSaved()!!)
    }

    fun onAddMemberResult(resultCode: Int, memberInfo: Member?) {
        if (resultCode == Activity.RESULT_OK) {
            setMember(memberInfo)
        }
    }

    override fun onOpenBillSettingLoaded(setting: OpenBillSetting) {
        mOpenBillSetting = setting
    }

    /**
     * An OK result lets the next take-away save skip the cart-info screen, as onSaveClick shows.
     */
    fun onEditCartInfoResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            mIsPrintingLimitReached = true
        }
    }

    override fun setNoteOverridden(isOverridden: Boolean) {
        mIsNoteOverridden = isOverridden
    }

    override fun onCartClosed() {
        Navigator.closeCart(this)
    }

    override fun setTakeAwayOrderNo(orderNo: Int) {
        mTakeAwayOrderNo = orderNo
    }

    fun hasCustomToolbar(): Boolean {
        return true
    }

    override fun onPrintLimitReached() {
        UiHelper.showErrorToastRes(R.string.oc_error_out_of_limit_printing_time)
    }

    override fun onCartSaved() {
        mIsCartDirty = false
    }

    override fun goHome() {
        Navigator.navigateTo(this, "HOME_ACTIVITY")
    }

    /**
     * Holds both the normal line and a struck-through returned line for the same item.
     * hideReturnedViews hides every returned view for rows without returns.
     */
    private class CartItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: OcTextView = itemView.findViewById(R.id.oc_text_cart_item_title)
        val quantityText: OcTextView = itemView.findViewById(R.id.oc_text_cart_tem_quantity)
        val priceText: OcPriceTextView = itemView.findViewById(R.id.oc_text_cart_item_price)
        val priceNameText: OcTextView = itemView.findViewById(R.id.oc_text_cart_item_price_name)
        val weightText: OcTextView = itemView.findViewById(R.id.oc_text_bill_item_weight)
        val modifierText: OcTextView = itemView.findViewById(R.id.oc_text_cart_item_modifier)
        val noteText: OcTextView = itemView.findViewById(R.id.oc_text_cart_item_note)
        val separator: OcSectionView = itemView.findViewById(R.id.oc_layout_separator)
        val divider: View = itemView.findViewById(R.id.oc_divider)
        val returnedDivider: View = itemView.findViewById(R.id.oc_returned_divider)
        val returnedTitleLayout: View = itemView.findViewById(R.id.oc_returned_cart_item_title)
        val returnedTitleText: OcTextView = itemView.findViewById(R.id.oc_returned_text_cart_item_title)
        val returnedQuantityText: OcTextView = itemView.findViewById(R.id.oc_returned_text_cart_item_quantity)
        val returnedPriceText: OcPriceTextView = itemView.findViewById(R.id.oc_returned_text_cart_item_price)
        val returnedPriceNameText: OcTextView = itemView.findViewById(R.id.oc_returned_text_cart_item_price_name)
        val returnedModifierText: OcTextView = itemView.findViewById(R.id.oc_returned_text_cart_item_modifier)

        init {
            // The strike-through flag is added on top of the title view's current paint flags for
            // each of the three returned views.
            returnedQuantityText.setPaintFlags(returnedTitleText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            returnedTitleText.setPaintFlags(returnedTitleText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            returnedPriceText.setPaintFlags(returnedTitleText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        }

        fun hideReturnedViews() {
            returnedQuantityText.setVisibility(View.GONE)
            returnedPriceNameText.setVisibility(View.GONE)
            returnedTitleText.setVisibility(View.GONE)
            returnedTitleLayout.setVisibility(View.GONE)
            returnedPriceText.setVisibility(View.GONE)
            returnedDivider.setVisibility(View.GONE)
            returnedModifierText.setVisibility(View.GONE)
        }
    }

    /**
     * Ellipsizes the member name at the start in right-to-left layouts and at the end otherwise.
     */
    private class MemberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val memberText: OcTextView = itemView.findViewById(R.id.oc_member)

        init {
            memberText.setEllipsize(if ((itemView.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END)
        }
    }

    /**
     * Uses two view types: the member row, kept at index 0 by setMember and removeMember, and
     * every other row. Holders are recycled, so bindCartItem resets visibilities before each row
     * type hides what it does not use.
     */
    private inner class CartAdapter : OcRecyclerViewAdapterBase<CartItemData, RecyclerView.ViewHolder>() {
        private val viewTypeItem = 0
        private val viewTypeMember = 1

        /**
         * True when any percentage discount usage on the item is both enabled and active; a null
         * or empty list gives false.
         */
        private fun hasActiveDiscount(item: CartItem): Boolean {
            if (item.percentageDiscountUsages != null && !item.percentageDiscountUsages.isEmpty()) {
                for (usage in item.percentageDiscountUsages) {
                    if (usage.enabled && usage.isActive) return true
                }
            }
            return false
        }

        /**
         * The item is required to be non-null here; every ITEM row built in refreshCartItems
         * carries one.
         */
        private fun bindItem(c: CartItemHolder, cartItem: CartItem?) {
            val d = cartItem!!
            if (TextUtils.isEmpty(d.itemName)) {
                c.titleText.setText(R.string.oc_label_custom_amount)
            } else {
                c.titleText.setText(d.itemName)
            }
            if (!hasActiveDiscount(d)) {
                c.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                c.priceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sidebar_ic_discount, 0, 0, 0)
            }
            // Weighted items show the weight label, the trimmed weight and the unit, or nothing
            // for a null unit. A zero weight is coloured orange; for example, 0.00 compares equal
            // to ZERO.
            if (d.isWeighted()) {
                val unitName: String? = d.unitName
                c.weightText.setText(
                    String.format(
                        "%s %s %s",
                        c.weightText.context.getString(R.string.oc_label_weight),
                        AppUtils.formatDecimalTrimmed(d.weight),
                        if (unitName == null) "" else unitName
                    )
                )
                if (BigDecimal.ZERO.compareTo(d.weight) == 0) {
                    c.weightText.setTextColor(
                        ContextCompat.getColor(c.weightText.getContext(), R.color.oc_color_orange)
                    )
                } else {
                    c.weightText.setTextColor(
                        ContextCompat.getColor(c.weightText.getContext(), R.color.oc_text_bill_note)
                    )
                }
                c.weightText.setVisibility(View.VISIBLE)
            } else {
                c.weightText.setVisibility(View.GONE)
            }
            var totalModifierAmount = BigDecimal.ZERO
            var isShowModifierName = false
            // Each modifier goes on its own line as set name, " - ", option name and formatted
            // price. " x" and the count are added only when the count is above 1, for example "
            // x2".
            if (d.modifierOptionList != null && !d.modifierOptionList.isEmpty()) {
                val modifierSB = StringBuilder()
                for (e in d.modifierOptionList) {
                    if (modifierSB.length > 0) modifierSB.append("\n")
                    modifierSB.append(e.modSetName)
                    modifierSB.append(" - ")
                    modifierSB.append(e.modOptionName)
                    modifierSB.append(" ")
                    modifierSB.append(MoneyFormatter.formatDecimal(e.unitPrice))
                    if (e.modQuantity > 1) {
                        modifierSB.append(" x")
                        modifierSB.append(e.modQuantity)
                    }
                }
                c.modifierText.setText(modifierSB.toString())
                c.modifierText.visibility = View.VISIBLE
                isShowModifierName = true
            } else {
                c.modifierText.setText("")
                c.modifierText.visibility = View.GONE
            }
            if (TextUtils.isEmpty(d.note)) {
                c.noteText.visibility = View.GONE
            } else {
                c.noteText.visibility = View.VISIBLE
                c.noteText.text = d.note
            }
            // The price name gets the base price appended only when modifier lines are shown. The
            // line price is getUnitPrice times quantity; for example, 25 × 3 = 75.
            if (d.cartItemPrice != null) {
                if (TextUtils.isEmpty(d.cartItemPrice.name)) {
                    c.priceNameText.visibility = View.GONE
                } else {
                    c.priceNameText.text = d.cartItemPrice.name
                    if (isShowModifierName) c.priceNameText
                        .append(" " + MoneyFormatter.formatDecimal(d.cartItemPrice.price))
                    c.priceNameText.visibility = View.VISIBLE
                }
                totalModifierAmount = totalModifierAmount.add(d.getUnitPrice())
                c.priceText.setPrice(totalModifierAmount.multiply(BigDecimal(d.quantity)))
            } else {
                c.priceNameText.setText("")
                c.priceNameText.visibility = View.GONE
            }
            // The quantity shows as " × 3" style text only above 1.
            if (d.quantity > 1) {
                c.quantityText.visibility = View.VISIBLE
                c.quantityText.text = String.format(Locale.ENGLISH, "%s %d", " " + "\u00d7", d.quantity)
            } else {
                c.quantityText.visibility = View.GONE
            }
            // Returned quantities add a struck-through copy of the title, modifiers and price
            // name, priced at unit price times the returned quantity. For example, unit price 25
            // with 1 returned shows 25.
            if (d.returnedQuantity > 0) {
                if (c.modifierText.text.isNotEmpty()) {
                    c.returnedModifierText.setText(c.modifierText.text)
                    c.returnedModifierText.visibility = View.VISIBLE
                } else {
                    c.returnedModifierText.visibility = View.GONE
                }
                if (c.priceNameText.text.isNotEmpty()) {
                    c.returnedPriceNameText.text = c.priceNameText.text
                    c.returnedPriceNameText.visibility = View.VISIBLE
                } else {
                    c.returnedPriceNameText.visibility = View.GONE
                }
                c.returnedTitleText.text = c.titleText.text
                if (!hasActiveDiscount(d)) {
                    c.returnedPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    c.returnedPriceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sidebar_ic_discount, 0, 0, 0)
                }
                c.returnedPriceText.setPrice(totalModifierAmount.multiply(BigDecimal(d.returnedQuantity)))
                c.returnedQuantityText
                    .setText(String.format(Locale.ENGLISH, "%s %d", " " + "\u00d7", d.returnedQuantity))
                c.returnedQuantityText.visibility = View.VISIBLE
                c.returnedTitleLayout.visibility = View.VISIBLE
                c.returnedTitleText.visibility = View.VISIBLE
                c.returnedPriceText.visibility = View.VISIBLE
                c.returnedDivider.visibility = View.VISIBLE
            } else {
                c.hideReturnedViews()
            }
        }

        /**
         * A separator row hides every content view and returns. Other rows first make everything
         * visible again, because the holder may last have shown a separator.
         */
        fun bindCartItem(holder: CartItemHolder, data: CartItemData) {
            if (data.type === CartItemData.CartItemType.SEPARATOR) {
                holder.separator.visibility = View.VISIBLE
                holder.titleText.visibility = View.GONE
                holder.quantityText.visibility = View.GONE
                holder.priceText.visibility = View.GONE
                holder.priceNameText.visibility = View.GONE
                holder.modifierText.visibility = View.GONE
                holder.noteText.visibility = View.GONE
                holder.divider.visibility = View.GONE
                holder.weightText.visibility = View.GONE
                return
            }
            holder.separator.visibility = View.GONE
            holder.titleText.visibility = View.VISIBLE
            holder.quantityText.visibility = View.VISIBLE
            holder.priceText.visibility = View.VISIBLE
            holder.priceNameText.visibility = View.VISIBLE
            holder.modifierText.visibility = View.VISIBLE
            holder.noteText.visibility = View.VISIBLE
            holder.divider.visibility = View.VISIBLE
            holder.weightText.visibility = View.VISIBLE
            when (data.type) {
                CartItemData.CartItemType.ITEM -> {
                    bindItem(holder, data.item)
                    holder.divider.visibility = if (data.isVisible) View.VISIBLE else View.GONE
                }
                // Summary rows keep only the title, price and divider, clear the modifier text and
                // hide any returned line left on the recycled holder.
                CartItemData.CartItemType.DISCOUNT,
                CartItemData.CartItemType.SURCHARGE,
                CartItemData.CartItemType.TAX,
                CartItemData.CartItemType.TAX_INCLUDED,
                CartItemData.CartItemType.SERVICE_CHARGE,
                CartItemData.CartItemType.ROUNDING -> {
                    holder.quantityText.setVisibility(View.GONE)
                    holder.priceNameText.setVisibility(View.GONE)
                    holder.noteText.setVisibility(View.GONE)
                    holder.titleText.text = data.label
                    if (data.price != null) {
                        holder.priceText.setPrice(data.price as BigDecimal)
                    }
                    holder.priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    holder.modifierText.setVisibility(View.GONE)
                    holder.modifierText.text = ""
                    holder.weightText.visibility = View.GONE
                    holder.hideReturnedViews()
                }
                else -> {
                }
            }
        }

        /**
         * Removes the first row only when it is the member row.
         */
        fun removeMember() {
            if (getItemCount() > 0 && getItem(0).type === CartItemData.CartItemType.MEMBER) {
                removeItem(0)
            }
        }

        /**
         * Item holders bind through bindCartItem, and member holders through bindMember.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder.getItemViewType() == viewTypeItem && holder is CartItemHolder) {
                bindCartItem(holder, getItem(position))
            } else if (holder is MemberHolder) {
                bindMember(holder, getItem(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == viewTypeItem) {
                return CartItemHolder(inflateItemView(R.layout.om_item_cart, parent))
            }
            return MemberHolder(inflateItemView(R.layout.om_member_cart, parent))
        }

        /**
         * Replaces the member row only when the id differs, so loading the same member again
         * leaves the row untouched. With no member row, the new one is inserted at index 0.
         */
        fun setMember(memberInfo: Member) {
            val data = CartItemData()
            data.memberData = memberInfo
            data.type = CartItemData.CartItemType.MEMBER
            if (getItemCount() > 0 && getItem(0).type === CartItemData.CartItemType.MEMBER) {
                val current: Member? = getItem(0).memberData
                val isSame = current != null && current.getId() == memberInfo.getId()
                if (!isSame) updateItem(0, data)
            } else {
                addItem(0, data)
            }
        }

        fun bindMember(holder: MemberHolder, data: CartItemData) {
            holder.memberText.text = data.memberData?.getName()
        }

        /**
         * Only MEMBER rows use the member layout; separators and summary rows share the item
         * layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position).type === CartItemData.CartItemType.MEMBER) viewTypeMember else viewTypeItem
        }
    }

    /**
     * Lists committed items with quantity selectors plus a final footer row. selectedSplitItems
     * maps an item's clientId to the quantity chosen for the split. totalQuantity is the sum of
     * all listed quantities, as set by resetSelection.
     */
    private inner class SplitBillAdapter : OcRecyclerViewAdapterBase<CartItemData, SplitBillItemViewHolder>() {
        private var totalQuantity = 0

        val selectedSplitItems = HashMap<String, Int>()

        /**
         * True only for a partial selection: at least one entry, fewer entries than totalQuantity,
         * and a summed quantity above 0 and below the total. For example, with a total of 5,
         * choosing 2 units enables split, while choosing all 5 disables it.
         */
        private val isSelectedAll: Boolean
            get() {
                var valid = false
                if (!selectedSplitItems.isEmpty() && selectedSplitItems.size < totalQuantity) {
                    var sum = 0
                    for (count in selectedSplitItems.values) {
                        sum += count
                    }
                    if (sum < totalQuantity && sum > 0) {
                        valid = true
                    }
                }
                return valid
            }

        private fun hasActiveDiscount(cartItem: CartItem?): Boolean {
            if (cartItem?.percentageDiscountUsages != null && !cartItem.percentageDiscountUsages.isEmpty()) {
                for (usage in cartItem.percentageDiscountUsages) {
                    if (usage != null && usage.enabled && usage.isActive) return true
                }
            }
            return false
        }

        /**
         * The item may be null here; the calls use ?. and fall back to the custom-amount title.
         * Modifier totals are summed from each option's getTotalPrice.
         */
        private fun bindItem(holder: SplitBillItemViewHolder, d: CartItem?) {
            if (StringUtils.isEmpty(d?.itemName)) {
                holder.titleText?.setText(R.string.oc_label_custom_amount)
            } else {
                holder.titleText?.setText(d?.itemName)
            }
            var totalModifierAmount = BigDecimal.ZERO
            var isShowModifierName = false
            if (d?.modifierOptionList != null && !d.modifierOptionList.isEmpty()) {
                val modifierSB = StringBuilder()
                for (e in d.modifierOptionList) {
                    if (modifierSB.length > 0) modifierSB.append("\n")
                    modifierSB.append(e.modSetName)
                    modifierSB.append(" - ")
                    modifierSB.append(e.modOptionName)
                    modifierSB.append(" ")
                    modifierSB.append(MoneyFormatter.formatDecimal(e.unitPrice))
                    if (e.modQuantity > 1) {
                        modifierSB.append(" x")
                        modifierSB.append(e.modQuantity)
                    }
                    totalModifierAmount = totalModifierAmount.add(e.getTotalPrice())
                }
                holder.modifierText?.setText(modifierSB.toString())
                holder.modifierText?.setVisibility(View.VISIBLE)
                isShowModifierName = true
            } else {
                holder.modifierText?.setText("")
                holder.modifierText?.setVisibility(View.GONE)
            }
            if (StringUtils.isEmpty(d?.note)) {
                holder.noteText?.visibility = View.GONE
            } else {
                holder.noteText?.visibility = View.VISIBLE
                holder.noteText?.text = d?.note
            }
            if (d?.cartItemPrice != null) {
                if (StringUtils.isEmpty(d.cartItemPrice.name)) {
                    holder.priceNameText?.visibility = View.GONE
                    holder.priceNameText?.text = ""
                } else {
                    holder.priceNameText?.text = d.cartItemPrice.name
                    if (isShowModifierName) holder.priceNameText
                        ?.append(" " + MoneyFormatter.formatDecimal(d.cartItemPrice.price))
                    holder.priceNameText?.visibility = View.VISIBLE
                }
                totalModifierAmount.add(d.cartItemPrice.price)
            }
            // The weight line follows the same rules as in CartAdapter, with a zero weight in
            // orange.
            if (d?.isWeighted()!!) {
                holder.weightText?.text = String.format(
                    "%s %s %s",
                    holder.weightText?.context!!.getString(R.string.oc_label_weight),
                    AppUtils.formatDecimalTrimmed(d.weight),
                    if (d.unitName != null) d.unitName else ""
                )
                if (BigDecimal.ZERO.compareTo(d.weight) == 0) {
                    holder.weightText?.setTextColor(
                        ContextCompat.getColor(holder.weightText?.context!!, R.color.oc_color_orange)
                    )
                } else {
                    holder.weightText?.setTextColor(
                        ContextCompat.getColor(holder.weightText?.context!!, R.color.oc_text_bill_note)
                    )
                }
                holder.weightText?.visibility = View.VISIBLE
            } else {
                holder.weightText?.visibility = View.GONE
            }
            // The original quantity is written to originalQuantityText for every item row.
            holder.originalQuantityText?.text = String.format(Locale.ENGLISH, "%s %d", " " + "\u00d7", d?.quantity)
            // Items with a quantity above 1 get the stepper, starting with the reduce button
            // dimmed and the holder's current amount. The name then ends at the stepper and the
            // price name sits below it.
            if (d?.quantity != null && d.quantity > 1) {
                holder.quantityText?.visibility = View.VISIBLE
                holder.quantityText?.visibility = View.GONE
                holder.billQuantityContainer?.visibility = View.VISIBLE
                holder.reduceButton?.alpha = 0.5f
                holder.addButton?.alpha = 1.0f
                holder.amountText?.setText(holder.quantity.toString())
                holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                if (hasActiveDiscount(d)) {
                    holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.oc_element_payment_discount, 0
                    )
                } else {
                    holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                holder.quantityText
                    ?.setText(String.format(Locale.ENGLISH, "%s %d", " " + "\u00d7", d.quantity))
                // The ConstraintSet is cloned from the holder's root, changed and applied on every
                // bind, because a recycled holder may still carry the other layout from a previous
                // row.
                val constraintSet = ConstraintSet()
                constraintSet.clone(holder.rootLayout)
                constraintSet.connect(
                    R.id.oc_item_name_container,
                    ConstraintSet.END,
                    R.id.oc_text_bill_quantity_container,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.oc_text_cart_item_price_name,
                    ConstraintSet.TOP,
                    R.id.oc_text_bill_quantity_container,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(holder.rootLayout)
            } else {
                // Single-quantity items hide the stepper. The name then ends at the quantity text
                // and the price name sits below the select image.
                holder.billQuantityContainer?.visibility = View.GONE
                holder.quantityText?.visibility = View.VISIBLE
                holder.quantityText?.visibility = View.GONE
                holder.quantityText?.setText(holder.quantity.toString())
                holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                if (hasActiveDiscount(d)) {
                    holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.oc_element_payment_discount, 0, 0, 0
                    )
                } else {
                    holder.quantityText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                val set = ConstraintSet()
                set.clone(holder.rootLayout)
                set.connect(
                    R.id.oc_item_name_container,
                    ConstraintSet.END,
                    R.id.oc_text_cart_item_quantity,
                    ConstraintSet.START
                )
                set.connect(
                    R.id.oc_text_cart_item_price_name,
                    ConstraintSet.TOP,
                    R.id.oc_image_select,
                    ConstraintSet.BOTTOM
                )
                set.applyTo(holder.rootLayout)
            }
        }

        /**
         * Selection comes from selectedSplitItems by clientId, so it survives recycling.
         * Unselected rows and the footer bind as not selected with quantity 1.
         */
        override fun onBindViewHolder(holder: SplitBillItemViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val data = getItem(position)
            if (data.item != null) {
                if (selectedSplitItems.containsKey(data.item?.clientId)) {
                    holder.bindSelection(true, selectedSplitItems[data.item?.clientId]!!)
                } else {
                    holder.bindSelection(false, 1)
                }
            } else {
                holder.bindSelection(false, 1)
            }
            when (data.type) {
                CartItemData.CartItemType.ITEM -> {
                    bindItem(holder, data.item)
                    holder.divider?.visibility = if (data.isVisible) View.VISIBLE else View.GONE
                    holder.selectImage?.isSelected = holder.selected
                }
                CartItemData.CartItemType.DISCOUNT,
                CartItemData.CartItemType.TAX,
                CartItemData.CartItemType.TAX_INCLUDED,
                CartItemData.CartItemType.SERVICE_CHARGE,
                CartItemData.CartItemType.ROUNDING -> {
                    // Only logs for summary types; startSplitBill never puts them in this list.
                    Logger2.warn("SplitBillItemView not support this type...")
                }
                else -> {
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplitBillItemViewHolder {
            val holder = SplitBillItemViewHolder(inflateItemView(R.layout.om_split_item_bill, parent))
            if (viewType == 1) {
                // The last row is the footer
                holder.showNoDiscountTips()
                return holder
            }
            // Selection changes write straight into selectedSplitItems: a deselect removes the key
            // and a quantity change stores the new count. Each change then re-evaluates whether
            // split may be pressed.
            holder.setClickListener(object : SplitBillItemViewHolder.SplitBillClickListener {
                override fun onDeselected(cartClientId: String) {
                    selectedSplitItems.remove(cartClientId)
                    setSplitEnabled(isSelectedAll)
                }

                override fun onQuantityChanged(cartClientId: String, quantity: Int) {
                    selectedSplitItems.put(cartClientId, quantity)
                    setSplitEnabled(isSelectedAll)
                }
            })
            return holder
        }

        /**
         * Clears selections and rows and sets the new total; setSplitMode(false) passes 0.
         */
        fun resetSelection(quantity: Int) {
            selectedSplitItems.clear()
            totalQuantity = quantity
            clearItems()
        }

        fun setSplitEnabled(enable: Boolean) {
            mBtnSplit.setEnabled(enable)
        }

        /**
         * Every position except the last is an item row (0), and the last is the footer (1). With
         * a single footer row, position 0 is the footer.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < items.size - 1) 0 else 1
        }
    }
}
