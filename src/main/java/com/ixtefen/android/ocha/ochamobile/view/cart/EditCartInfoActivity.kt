/*
 * Edits a staging cart's details before saving, with one layout for dine-in carts (customer count)
 * and one for take-away carts (order name, queue number, delivery provider). initialize creates
 * the presenter, registers it with the lifecycle registry, sets up the Save menu and then calls
 * bindCartInfo to fill the fields from extras and the cart. On Save, handleSaveClick reads the
 * fields back and either updates the existing cart or commits a new one through the presenter. The
 * view callbacks then close the screen (showEmpty, refresh) or re-enable Save (onError).
 * mDeliveryProviderId and mQueueNumber are shared between the binding, the selection rows and the
 * save path.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.config3.EnumDefinition
import app.order2.UserSession
import app.printing.ToastUtil
import app.util.AlertDialogBuilder
import app.util.AppUtils
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcSectionView
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import display.Dimens
import navigation.Navigator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.ViewById
import table.TableInfo

@EActivity(R.layout.activity_edit_cart_info)
open class EditCartInfoActivity : BaseActivity<EditCartInfoPresenter>(),
        CartOrderView {
    @ViewById(R.id.section_delivery)
    @JvmField
    var mDeliverySection: OcSectionView? = null

    @ViewById(R.id.edit_cart_note)
    lateinit var mEditNote: OcEditText
    @ViewById(R.id.textview_label)
    @JvmField
    var mTvCustomerLabel: TextView? = null
    @ViewById(R.id.layout_customer_no)
    lateinit var mEditCustomerNoLayout: View
    @ViewById(R.id.edit_customer_no)
    lateinit var mEditCustomerNo: EditText
    @ViewById
    lateinit var mTakeAwayGroup: View
    @ViewById(R.id.edit_takeaway_number)
    lateinit var mEtTakeAway: OcEditText
    @ViewById
    lateinit var mTvQueueNumber: TextView
    @ViewById
    lateinit var mBtnReset: TextView
    @ViewById
    lateinit var mCusCollectSelection: OcSelectionTextView
    @ViewById
    lateinit var mDeliveryLabel: View
    @ViewById
    lateinit var mProviderContainer: LinearLayout
    /**
     * Holds the delivery-now row built in showOrders, so setRefreshing can hide it later; it stays
     * null until that row exists.
     */
    private var mNowProviderView: View? = null
    /**
     * Stores the last setRefreshing value, so a delivery-now row created after that call is hidden
     * too.
     */
    private var mHideDeliveryNow = false

    /**
     * Only 0 means editing an existing cart; any other value, null included, makes Save commit a
     * new cart.
     */
    @JvmField
    @Extra
    var mEditMode: Byte? = null
    @JvmField
    @Extra
    var mCart: StagingCart? = null
    @JvmField
    @Extra
    var mTable: TableInfo? = null
    /**
     * Numeric table used in the title when the cart's own number is 0, and passed to
     * commitDineInCart.
     */
    @JvmField
    @Extra
    var mTableNumber = 0
    /**
     * Feeds the generated take-away name and the queue label; the reset dialog sets it back to 1.
     */
    @JvmField
    @Extra
    var mQueueNumber = 0
    /**
     * A value above 0 overrides the cart's stored customer count when the field is filled.
     */
    @JvmField
    @Extra
    var mCustomerCount = 0
    @JvmField
    @Extra
    var mPendingNote: String? = null
    /**
     * When this is true or mPendingNote is non-empty, the note field shows mPendingNote instead of
     * the cart's note.
     */
    @JvmField
    @Extra
    var mIsNoteOverridden = false

    /**
     * Starts at NA, which selects the customer-collect row; onDeliveryProvider replaces it with a
     * tapped row's tag.
     */
    @JvmField
    var mDeliveryProviderId = DeliveryProvider.DELIVERY_PROVIDER_NA.id

    /**
     * Save is disabled first to block repeat taps; only onError and the customer-count watcher
     * turn it back on. With no cart, Save stays disabled and nothing is saved. The method always
     * returns true.
     */
    private fun handleSaveClick(item: MenuItem): Boolean {
        setMenuEnabled(false)
        if (mCart == null) return true

        mCart!!.note = mEditNote.text.toString().trim { it <= ' ' }

        if (mCart!!.dineType == DineType.TAKE_AWAY.id) {
            // A blank name falls back to the generated name, for example the one for queue number
            // 5 when mQueueNumber is 5.
            val orderName = mEtTakeAway.text.toString().trim { it <= ' ' }.let {
                if (it.isEmpty()) {
                    AppUtils.makeTakeAwayName(UserSession.getShopId(), mQueueNumber)
                } else it
            }

            // In edit mode, the result and finish happen right after the call; in commit mode, the
            // screen waits for showEmpty or refresh.
            if (mEditMode == 0.toByte()) {
                presenter?.updateCartDetails(orderName, mCart!!.note, mQueueNumber, mDeliveryProviderId)
                setResult(RESULT_OK)
                finish()
            } else {
                presenter?.commitTakeAwayCart(orderName, mCart!!.note, mQueueNumber, mDeliveryProviderId)
            }
        } else {
            // Customer count defaults to 1 and is capped at 250
            val customerCount = mEditCustomerNo.text.toString().trim { it <= ' ' }.let {
                // Text from setText is not limited by the two-character filter, which is attached
                // later. An extra count of 300 therefore shows as 300 and is saved as 250.
                if (it.isEmpty()) {
                    "1"
                } else if (it.toInt() > 250) {
                    "250"
                } else {
                    it
                }
            }
            // Editing a dine-in cart finishes without setting a result, unlike the take-away edit
            // path.
            if (mEditMode == 0.toByte()) {
                presenter?.updateCartNote(customerCount.toInt(), mCart!!.note)
                finish()
            } else {
                presenter?.commitDineInCart(mTableNumber, customerCount.toInt(), mCart!!.note)
            }
        }
        return true
    }

    private fun bindCartInfo() {
        title = ""
        // A null cart counts as not dine-in, so it gets the take-away layout.
        val isDineIn = mCart != null && mCart!!.dineType == DineType.DINE_IN.id
        if (isDineIn) {
            // When neither the cart nor the extra gives a table number, the title shows area and
            // table names, from mTable first and otherwise from the cart's staging table.
            // Otherwise the numeric title prefers the cart's number, for example cart 0 with extra
            // 7 gives table 7.
            if (mCart!!.tableNumber <= 0 && mTableNumber == 0) {
                if (mTable != null) {
                    title = getString(R.string.oc_label_table_name_w_area_x, mTable!!.areaName,
                            mTable!!.tableName)
                } else mCart!!.stagingTable?.let {
                    title = getString(R.string.oc_label_table_name_w_area_x,
                            it.areaName, it.tableName)
                }
            } else {
                title = getString(R.string.oc_label_table_x, if (mCart!!.tableNumber == 0) mTableNumber else mCart!!.tableNumber)
            }
            // Precedence: the extra count if above 0, then a non-empty newCustomerCount, then the
            // stored customerCount.
            if (mCustomerCount > 0) {
                mEditCustomerNo.setText(mCustomerCount.toString())
            } else {
                if (mCart?.newCustomerCount.isNullOrEmpty().not()) {
                    mEditCustomerNo.setText(mCart?.newCustomerCount)
                } else {
                    mEditCustomerNo.setText(mCart!!.customerCount.toString())
                }
            }
            // Puts the cursor after the prefilled digits.
            mEditCustomerNo.setSelection(mEditCustomerNo.text.length)
            mEditCustomerNo.inputType = InputType.TYPE_CLASS_NUMBER
            mEditCustomerNo.gravity = Gravity.RIGHT
            mEditCustomerNo.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
            // Added after the text is set, so the prefill does not trigger it. It disables Save
            // while the count is blank or parses to zero, for example "0" or "00".
            mEditCustomerNo.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int,
                        i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(s: Editable) {
                    val count = s.toString().trim { it <= ' ' }
                    if (count.isEmpty()) {
                        setMenuEnabled(false)
                        return
                    }

                    if (count.toInt() == 0) {
                        setMenuEnabled(false)
                    } else {
                        setMenuEnabled(true)
                    }
                }
            })
        } else {
            title = getString(R.string.oc_label_take_away)
            mEditCustomerNoLayout.visibility = View.GONE
            mTakeAwayGroup.visibility = View.VISIBLE
            mCusCollectSelection.visibility = View.VISIBLE
            // onDeliveryProvider reads a view's tag as the provider id, so this row's tag maps to
            // NA.
            mCusCollectSelection.tag = DeliveryProvider.DELIVERY_PROVIDER_NA.id
            mEtTakeAway.hint = AppUtils.makeTakeAwayName(UserSession.getShopId(), mQueueNumber)
            // An existing cart name is kept; otherwise the generated name shown as the hint is
            // copied into the field.
            if (mCart?.name.isNullOrEmpty().not()) {
                mEtTakeAway.setText(mCart?.name)
            } else {
                mEtTakeAway.setText(mEtTakeAway.hint)
            }
            mTvQueueNumber.text = AppUtils.formatOrderNumber(this, mQueueNumber, false)
            mEtTakeAway.setMaxInputLength(30)
            updateResetButton()
            presenter?.loadDeliveryProviders()
            presenter?.loadSettings()
        }
        // Note precedence: pending note if overridden or non-empty, else the cart's newNote if
        // non-empty, else its saved note.
        if (!mIsNoteOverridden && mPendingNote.isNullOrEmpty()) {
            if (mCart?.newNote.isNullOrEmpty().not()) {
                mEditNote.setText(mCart?.newNote)
            } else {
                mEditNote.setText(mCart?.note)
            }
        } else mEditNote.setText(mPendingNote)

        mEditNote.setMaxInputLength(100)
    }

    /**
     * Sets the queue to 1 and overwrites any typed order name with the name generated for queue 1.
     * updateResetButton then disables reset, since 1 is not above 1.
     */
    private fun onResetQueueClicked(view: View) {
        mQueueNumber = 1
        val str = AppUtils.makeTakeAwayName(UserSession.getShopId(), mQueueNumber)
        mEtTakeAway.setText(str)
        mTvQueueNumber.text = AppUtils.formatOrderNumber(this, mQueueNumber, false)
        updateResetButton()
    }

    /**
     * The collect row is selected only for NA. Each child of the container must be an
     * OcSelectionTextView with an Int tag, and it is selected when that tag equals the current id.
     */
    private fun updateProviderSelection() {
        mCusCollectSelection.isSelected = mDeliveryProviderId == DeliveryProvider.DELIVERY_PROVIDER_NA.id
        for (i in 0 until mProviderContainer.childCount) {
            val child = mProviderContainer.getChildAt(i) as OcSelectionTextView
            val tag = child.tag as Int
            child.isSelected = mDeliveryProviderId == tag
        }
    }

    /**
     * Save was disabled in handleSaveClick; re-enabling it after a failure allows a retry.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        setMenuEnabled(true)
    }

    override fun refresh() {
        Navigator.goBack(this)
    }

    /**
     * This only ever hides the delivery-now row: a later false leaves it hidden. It also hides the
     * row whenever AppUtils.isSupported() is false.
     */
    override fun setRefreshing(refreshing: Boolean) {
        mHideDeliveryNow = refreshing
        if (mNowProviderView != null && (!AppUtils.isSupported() || mHideDeliveryNow)) {
            mNowProviderView!!.visibility = View.GONE
        }
    }

    @AfterViews
    fun initialize() {
        // Without a lifecycle registry the screen goes home and binds nothing. Any presenter call
        // before this point is a no-op, since the presenter is created here.
        if (!hasLifecycleRegistry()) {
            Navigator.goHome(this)
            return
        }

        presenter = EditCartInfoPresenter(this)
        getLifecycleRegistry()!!.injectCartItemView(presenter!!)
        val str = getString(R.string.oc_button_save)
        setMenuActionLabel(str)
        setMenuEnabledQuietly(true)
        setMenuItemClickListener { handleSaveClick(it) }
        bindCartInfo()
    }

    /**
     * The message shows the name for queue 1. Confirming runs onResetQueueClicked; cancelling
     * changes nothing.
     */
    fun showResetQueueDialog() {
        AlertDialogBuilder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setMessage(getString(R.string.oc_label_reset_queue_number_confirm_content, AppUtils.makeTakeAwayName(UserSession.getShopId(), 1)))
                .setTitle(R.string.oc_label_reset_confirm_title)
                .setNegativeButton(R.string.oc_button_cancel)
                .setPositiveButton(R.string.oc_button_reset_now)
                .setPositiveClickListener { onResetQueueClicked(it) }
                .setPositiveButtonColor(R.color.oc_green)
                .create()
                .show()
    }

    override fun showBackButton() {
        super.showBackButton()
        showCloseIcon()
    }

    /**
     * Adds one 48 dp row per visible value, labelled with display or displayLocal depending on
     * ToastUtil.isLocalized(). The selection is then reapplied, so the current mDeliveryProviderId
     * is highlighted.
     */
    override fun showOrders(orders: List<EnumDefinition.EnumValue>?) {
        mDeliveryLabel.visibility = View.VISIBLE
        mProviderContainer.visibility = View.VISIBLE
        if (orders != null) {
            for (b in orders) {
                if (b.visible) {
                    val v = OcSelectionTextView(ContextThemeWrapper(this,
                            R.style.delivery_type))
                    v.text = if (ToastUtil.isLocalized()) b.display else b.displayLocal
                    v.setIsStartSelection(true)
                    v.isSelected = false
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.dp1 * 48)
                    mProviderContainer.addView(v, layoutParams)
                    // The delivery-now row is kept so that setRefreshing can hide it later; it is
                    // hidden at once when unsupported or when a refresh is already due.
                    if (b.value == DeliveryProvider.DELIVERY_PROVIDER_NOW.id) {
                        mNowProviderView = v
                        if (!AppUtils.isSupported() || mHideDeliveryNow)
                            mNowProviderView!!.visibility = View.GONE
                    }
                    // The tag holds the provider id, which both the click handler and
                    // updateProviderSelection read.
                    v.tag = b.value
                    v.setOnClickListener { onDeliveryProviderClick(it) }

                }
            }
        }
        updateProviderSelection()
    }

    /**
     * Returns RESULT_OK to the caller, confirms the save with a toast and goes back.
     */
    override fun showEmpty() {
        setResult(RESULT_OK)
        ToastUtil.showToast(R.string.oc_label_bill_saved)
        Navigator.goBack(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setVerticalTransition(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * The count is passed on as a resource id for an error toast.
     */
    override fun showOrderCount(count: Int) {
        ToastUtil.showErrorToastRes(count)
    }

    /**
     * Reads the tapped view's tag as an Int provider id and redraws which rows are selected.
     */
    fun onDeliveryProvider(view: View) {
        mDeliveryProviderId = view.tag as Int
        updateProviderSelection()
    }

    private fun onDeliveryProviderClick(view: View) {
        onDeliveryProvider(view)
    }

    /**
     * Reset is only useful above 1, for example 1 leaves it disabled and 2 enables it.
     */
    private fun updateResetButton() {
        mBtnReset.isEnabled = mQueueNumber > 1
    }
}
