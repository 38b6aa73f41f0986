/*
 * Screen for choosing or editing one cart line: it shows the item's price rows, modifier sets,
 * notes, weight or quantity, a return quantity and discounts, keeps a running total, and passes
 * the result to CartItemPresenter. setupViews creates the presenter and widgets, then asks it for
 * the item details. applyPromotion loads a CartItem into the shared fields (cartItem,
 * selectedItem, basePrice, extraTotal) and builds the price and modifier rows. Every price,
 * modifier, quantity or weight change ends in updateTotalPrice, which reads those fields. The menu
 * action adds, edits, or edits a staged line depending on cartItemMode, and removal in UPDATE mode
 * first collects a reason on a separate screen.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.cart4.CartItemPresenter
import app.cart4.CartView
import app.cart4.DiscountListAdapter
import app.cart4.ModifierOptionAdapter
import app.cart4.PriceItemAdapter
import app.order2.TimeUtils
import app.order2.UserSession
import app.discount.model.CartDiscount
import app.item.model.Item
import app.item.model.ItemPrice
import navigation.Navigator
import app.util.AppUtils
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcQuantityView
import com.ixtefen.android.ocha.commonui.widget.OcSectionView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartModifier
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType
import com.ixtefen.android.ocha.ochamobile.view.base.EditTextHelperActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.DeleteReasonActivity
import com.ixtefen.android.ocha.ochamobile.view.bills.DeleteReasonActivity_
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView
import java.math.BigDecimal
import java.util.ArrayList
import com.ocha.mobile.vn.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.InstanceState
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.activity_choose_item)
open class ChooseItemActivity : EditTextHelperActivity<CartItemPresenter>(), CartView {

    /**
     * ADD builds a new line from selectedItem. UPDATE edits an ordered line and hides price,
     * options and notes. UPDATE_STAGING edits a staged line and rewrites its options, note, price,
     * quantity and weight.
     */
    enum class CartItemMode {
        ADD, UPDATE, UPDATE_STAGING
    }

    @ViewById lateinit var mEtWeight: OcEditText
    @ViewById lateinit var mBtnRemove: TextView
    @ViewById lateinit var mOptionContainer: LinearLayout
    @ViewById lateinit var mPriceContainer: LinearLayout
    @ViewById lateinit var mDiscountContainer: LinearLayout
    @ViewById lateinit var mTextUnit: OcTextView
    @ViewById lateinit var mBtnAdd: View

    /**
     * Set by the caller. When null, setupViews sets no menu label and the menu action does
     * nothing.
     */
    @JvmField @Extra var cartItemMode: CartItemMode? = null
    /**
     * When given, this weight is shown in place of the cart item's own weight for items sold by
     * weight.
     */
    @JvmField @Extra var weight: BigDecimal? = null
    @ViewById lateinit var mSectionNotes: OcSectionView
    @ViewById lateinit var mEditNotes: OcEditText
    @ViewById lateinit var mAddCustomAmountView: AddCustomAmountView
    @ViewById lateinit var mOcQuantityView: OcQuantityView
    @ViewById lateinit var mReturnQuantityContainer: View
    @ViewById lateinit var mReturnOcQuantityView: OcQuantityView
    @ViewById lateinit var mSectionReturn: View
    @ViewById lateinit var mTvQuantityLeft: TextView
    /**
     * Filled by applyPromotion; while still null, the weight watcher, removal and the menu action
     * do nothing.
     */
    private var selectedItem: Item? = null
    private var cartItem: CartItem? = null
    /**
     * Ordered plus returned units. The left-over count shown is totalQuantity minus the return
     * picker's value.
     */
    private var totalQuantity: Int = 0
    /**
     * Price per unit, or per weight unit, of the chosen price row. It is reset by price clicks and
     * by applyPromotion.
     */
    private var basePrice: BigDecimal = BigDecimal.ZERO
    /**
     * Sum of the modifier prices added on top of basePrice. For weight items it is added once and
     * is not multiplied by the weight.
     */
    private var extraTotal: BigDecimal = BigDecimal.ZERO
    private var unitName: String = ""

    @ViewById lateinit var mItemPriceTitle: OcTextView

    @ViewById lateinit var mSectionPrice: OcSectionView
    @ViewById lateinit var mWeightContainer: View
    /**
     * One adapter per displayed modifier set, in display order. It stays empty in UPDATE mode or
     * when the item has no options, so collectModifierOptions returns null and allSelectionsValid
     * returns true.
     */
    private val modifierSets = ArrayList<ModifierOptionAdapter>()
    lateinit var mPriceAdapter: PriceItemAdapter
    lateinit var mDiscountAdapter: DiscountListAdapter

    @JvmField
    @Extra
    var categoryId: String = ""
    /**
     * Not used on this screen except to be echoed back in the result intent; -1 when the caller
     * gives none.
     */
    @JvmField
    @Extra
    var gridCellIndex: Int = -1

    /**
     * A non-empty orderId is required by canRemove. The value is kept across activity recreation
     * through instance state.
     */
    @JvmField
    @Extra
    @InstanceState
    var orderId: String = ""

    override fun shouldObserveLifecycle(): Boolean {
        return true
    }

    override fun getCartId(): String = getString(R.string.oc_label_weight_reduced)

    override fun getCartCode(): String = getString(R.string.oc_returned_item)

    @AfterViews
    fun setupViews() {
        // Without a lifecycle registry the presenter cannot be injected, so the user is sent to
        // login and nothing else is set up.
        if (!hasLifecycleRegistry()) {
            Navigator.navigateToLogin(this)
            return
        }
        // The presenter must exist before applyItemDetails is called at the end of this method.
        presenter = CartItemPresenter(this)
        lifecycleRegistry!!
                .injectCartItemView(presenter!!)
        when (cartItemMode) {
            // ADD starts with the menu off; a valid price or modifier selection turns it on later.
            CartItemMode.ADD -> {
                setMenuActionLabel(getString(R.string.oc_button_add))
                setMenuEnabled(false)
            }
            CartItemMode.UPDATE -> {
                setMenuActionLabel(getString(R.string.oc_button_save))
                setMenuEnabled(true)
                // UPDATE leaves only weight, return quantity and discounts editable.
                mSectionPrice.visibility = View.GONE
                mPriceContainer.visibility = View.GONE
                mOptionContainer.visibility = View.GONE
                mSectionNotes.visibility = View.GONE
                mEditNotes.visibility = View.GONE
            }
            CartItemMode.UPDATE_STAGING -> {
                setMenuActionLabel(getString(R.string.oc_button_save))
                setMenuEnabled(true)
            }
            else -> {
            }
        }
        setMenuItemClickListener { item -> this.onMenuItemClicked(item) }
        mEtWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the setText and delete calls made inside it. Those
            // calls re-enter the watcher, and each pass ends in updateTotalPrice.
            override fun afterTextChanged(s: Editable) {
                val weightText = s.toString()
                if (weightText.isNotEmpty() && cartItem != null) {
                    if (cartItem!!.isWeight) {
                        // A leading point becomes "0."; the re-entered pass then sees "0." and
                        // goes down the other branch.
                        if (weightText.startsWith(".")) {
                            mEtWeight.setText("0.")
                        } else {
                            // At most three digits are kept after the decimal point.
                            val index = weightText.indexOf(".")
                            // Example: "1.2345" has its point at index 1, and 1 + 3 < 5, so the
                            // last character is dropped. For "1.234", 4 < 4 is false and the text
                            // is kept.
                            if (index != -1 && index + 3 < weightText.length - 1) {
                                s.delete(
                                    weightText.length - 1,
                                    weightText.length
                                )
                            }
                            // Parses the text read before any trim above. Values above MAX_WEIGHT
                            // are replaced by the formatted maximum.
                            val d = BigDecimal(weightText)
                            if (d > MAX_WEIGHT) {
                                mEtWeight.setText(AppUtils.formatDecimalTrimmed(MAX_WEIGHT))
                            }
                        }
                    }
                    // Puts the caret back at the end after any replacement above.
                    mEtWeight.setSelection(mEtWeight.text!!.length)
                }
                updateTotalPrice()
            }
        })
        mEtWeight.setOnEditorActionListener { view, actionId, event -> this.onEditorAction(view, actionId, event) }
        mOcQuantityView.setTitle(getString(R.string.oc_label_quantity))
        mOcQuantityView.setListener(object: OcQuantityView.OnQuantityChangeListener{
            override fun onValueChanged(newValue: Int) {
                updateTotalPrice()
            }
        })
        mReturnOcQuantityView.setTitle(getString(R.string.oc_returned_quantity))
        mReturnOcQuantityView.setListener(object: OcQuantityView.OnQuantityChangeListener{
            override fun onValueChanged(newValue: Int) {
                // Example: totalQuantity 5 with 2 returned shows 3 left.
                mTvQuantityLeft.text = AppUtils.formatInt(totalQuantity - newValue)
            }
        })
        mPriceAdapter = PriceItemAdapter(mPriceContainer)
        mDiscountAdapter = DiscountListAdapter(mDiscountContainer)

        // Initial visibility only; updateButtons refreshes it later.
        mBtnRemove.visibility = if (canRemove()) View.VISIBLE else View.GONE

        // Called last so that all views and adapters exist before item details arrive.
        presenter!!.applyItemDetails(categoryId, orderId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setVerticalTransition(true)
        super.onCreate(savedInstanceState)
    }

    @Click
    fun onRemoveClicked() {
        if (cartItem != null) {
            // UPDATE asks for a delete reason first. The other modes remove the line at once with
            // no CartAction.
            if (cartItemMode == CartItemMode.UPDATE) {
                DeleteReasonActivity_.intent(this).reasonTitle(R.string.oc_button_confirm_remove_item).startForResult(REQUEST_DETELE_ITEM)
            } else {
                presenter?.removeCartItem(cartItem, null)
            }
        }
    }

    override fun showBackButton() {
        super.showBackButton()
        showCloseIcon()
    }

    @OnActivityResult(REQUEST_DETELE_ITEM)
    fun onDeleteConfirmed(resultCode: Int, @OnActivityResult.Extra(DeleteReasonActivity.EXTRA_REASON) reason: String?) {
        // A cancelled screen or a blank reason does nothing, and this screen stays open.
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(reason) && cartItem != null) {
            // The action records deletion of this line by its client id on its cart, stamped with
            // time, user and device.
            val cartAction = CartAction()
            cartAction.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id
            cartAction.cartId = cartItem!!.cartId
            cartAction.clientTime = TimeUtils.currentTime()
            cartAction.objectId = cartItem!!.clientId
            cartAction.objectType = CartObjectType.CART_OBJECT_ITEM.id
            cartAction.uid = UserSession.getUid()
            cartAction.deviceId = UserSession.getDeviceId()
            cartAction.reason = reason
            // Example: quantity 3 with 2 returned becomes quantity 5 with 0 returned, so the
            // action removes 5.
            if (cartItem!!.returnedQuantity > 0) { //neu co tra hang -> xoa ordered quantity luon
                cartItem!!.quantity += cartItem!!.returnedQuantity
                cartItem!!.returnedQuantity = 0
            }
            // Weight items report their weight; other items report their unit count.
            if (cartItem!!.isWeight) {
                cartAction.quantity = cartItem!!.quantityWeight
            } else {
                cartAction.quantity = BigDecimal(cartItem!!.quantity)
            }
            presenter?.removeCartItem(cartItem, cartAction)
            // Closes right after handing the removal to the presenter.
            finish()
        }
    }

    override fun showCartItems(cartItems: List<CartDiscount>?) {
        // The discount list is hidden for a null or empty list.
        if (cartItems != null && cartItems.isNotEmpty()) {
            mDiscountContainer.visibility = View.VISIBLE
            mDiscountAdapter.setItems(cartItems)
        } else {
            mDiscountContainer.visibility = View.GONE
        }
    }

    /**
     * Returns the staged cart and its totals to the caller. CLIENT_ID carries previousCid, which
     * may be null.
     */
    override fun addCartItem(cart: StagingCart, previousCid: String?) {
        val data = Intent()
        data.putExtra("CLIENT_ID", previousCid)
        data.putExtra("GRID_CELL_INDEX", gridCellIndex)
        data.putExtra("TOTAL_PRICE", cart.totalDisplay)
        data.putExtra("TOTAL_QUANTITY", cart.totalQuantity)
        data.putExtra("STAGING_CART", cart)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // Null when no price row is selected.
        val price = mPriceAdapter.getItemOrNull(mPriceAdapter.getSelectedIndex())
        val discounts = mDiscountAdapter.getSelectedDiscounts()
        // Runs first so the quantity and weight read below reflect the corrected input.
        ensureQuantityValid()
        val quantity = quantity
        // weightText yields "1" for cart items not sold by weight, so weight is 1 there.
        val weight = BigDecimal(weightText)
        when (cartItemMode) {
            // With no selected item or price this falls through, and the tap is still reported as
            // handled.
            CartItemMode.ADD -> if (selectedItem != null && price != null) {
                val note = mEditNotes.text.toString().trim { it <= ' ' }
                presenter!!.addItemToCart(selectedItem!!, price, discounts, quantity, weight, note, collectModifierOptions())
                return true
            }
            CartItemMode.UPDATE -> if (cartItem != null) {
                // Reads the left-over count, not the returned count. Example: total 5 with return
                // picker 2 shows 3, so returnedQuantity becomes 2 and quantity 3. A count not
                // above zero leaves both as they were.
                val returnedQuantity = AppUtils.parseIntText(mTvQuantityLeft)
                val c = cartItem!!
                if (returnedQuantity > 0){
                    c.returnedQuantity = mReturnOcQuantityView.value
                    c.quantity = returnedQuantity
                }
                c.weight = weight
                // UPDATE passes false here, while UPDATE_STAGING below passes true.
                presenter!!.editCartItem(c, discounts, false)
            }
            CartItemMode.UPDATE_STAGING -> if (cartItem != null) {
                val c = cartItem!!
                // Stores copies of the selected options, not the adapter's own option objects.
                c.modifierOptionList = collectModifierOptionCopies()
                c.note = mEditNotes.text.toString().trim()
                // Built from the selected price row, which may be null.
                c.cartItemPrice = CartItemPrice(cartItem?.clientId, price,  selectedItem?.hasMultiplePrices() ?: false)
                c.quantity = quantity
                c.weight = weight
                presenter!!.editCartItem(c, discounts, true)
            }
            null -> {}
        }
        return true
    }

    /**
     * Skips weight-sold cart items. Otherwise, an empty field or a value below 1 in mEtWeight is
     * replaced with "1" before the total is recomputed.
     */
    private fun ensureQuantityValid() {
        if (cartItem != null && cartItem!!.isWeight) {
            return
        }
        val s = mEtWeight.text.toString()
        if (s.isEmpty() || s.toInt() < 1) {
            mEtWeight.setText(1.toString())
        }
        updateTotalPrice()
    }

    /**
     * Returns null when no modifier sets are shown, and an empty list when sets exist but nothing
     * is selected.
     */
    private fun collectModifierOptions(): List<CartModifier>? {
        if (modifierSets.isEmpty()) {
            return null
        }
        val options = ArrayList<CartModifier>()
        for (set in modifierSets) {
            val selected = set.getSelectedOptions(false)
            if (!selected.isNullOrEmpty()) {
                options.addAll(selected)
            }
        }
        return options
    }

    /**
     * Same as collectModifierOptions, but each selected option is added as option.copy().
     */
    private fun collectModifierOptionCopies(): List<CartModifier>? {
        if (modifierSets.isEmpty()) {
            return null
        }
        val copies = ArrayList<CartModifier>()
        for (set in modifierSets) {
            val selected = set.getSelectedOptions(false)
            if (!selected.isNullOrEmpty()) {
                val localCopies: MutableList<CartModifier> = ArrayList()
                for (option in selected) {
                    localCopies.add(option.copy())
                }
                copies.addAll(localCopies)
            }
        }
        return copies
    }

    /**
     * Examples: a non-weight cart item gives "1", an empty field gives "0", and "12." gives "12".
     */
    private val weightText: String
        get() {
            if (cartItem != null && !cartItem!!.isWeight) {
                return "1"
            }
            var text = mEtWeight.text.toString()
            if (text.isEmpty()) {
                return "0"
            }
            // drop a trailing decimal point
            if (text.endsWith(".")) {
                text = text.substring(0, text.length - 1)
            }
            return text
        }

    /**
     * Weight items always count as one unit; others use the quantity picker.
     */
    private val quantity: Int
        get() {
            if (cartItem != null && cartItem!!.isWeight) {
                return 1
            }
            return mOcQuantityView.value
        }

    /**
     * After the base class refresh, remove and return controls are re-shown according to the
     * current mode and permission.
     */
    override fun updateButtons(buttonLabels: MutableList<String>) {
        super.updateButtons(buttonLabels)

        mBtnRemove.visibility = if (canRemove()) View.VISIBLE else View.GONE
        mBtnRemove.text = getString(if (canRemoveAll()) R.string.oc_button_remove_all_item else R.string.oc_button_remove_item)
        mSectionReturn.visibility = if (canRemoveAll()) View.VISIBLE else View.GONE
        mReturnQuantityContainer.visibility = if (canRemoveAll()) View.VISIBLE else View.GONE
    }

    private fun canRemove(): Boolean {
        // Removal needs an order; in UPDATE mode it also needs the ORDER_REMOVE_ITEM permission.
        val has = !TextUtils.isEmpty(orderId)
        return if (cartItemMode == CartItemMode.UPDATE) {
             has && hasPermission(PermissionType.ORDER_REMOVE_ITEM)
        } else has
    }

    private fun canRemoveAll(): Boolean {
        cartItem?.let {
            // Example: quantity 1 with 0 returned gives false, so the button reads remove item and
            // the return section stays hidden.
            return it.quantity + it.returnedQuantity > 1 && cartItemMode == CartItemMode.UPDATE && hasPermission(PermissionType.ORDER_REMOVE_ITEM)
        }
        return false
    }

    /**
     * Loads a cart line into the screen. It fills the shared fields, clears the three containers,
     * sets up weight or quantity input and the return picker, then, unless in UPDATE mode, builds
     * modifier sets, notes and price rows.
     */
    override fun applyPromotion(data: CartItem) {
        cartItem = data
        selectedItem = data.item
        totalQuantity = data.quantity + data.returnedQuantity

        mOptionContainer.removeAllViews()
        mPriceContainer.removeAllViews()
        mDiscountContainer.removeAllViews()

        mReturnOcQuantityView.setMinValue(0)
        // The range 0 to totalQuantity - 1 keeps at least one unit unreturned. Example: total 5
        // allows at most 4 returned.
        mReturnOcQuantityView.setMaxValue(totalQuantity - 1)
        mReturnOcQuantityView.value = data.returnedQuantity
        mTvQuantityLeft.text = AppUtils.formatInt(data.quantity)
        if (canRemoveAll()){
            mSectionReturn.visibility = View.VISIBLE
            mReturnQuantityContainer.visibility = View.VISIBLE
            mBtnRemove.text = getString(R.string.oc_button_remove_all_item)
        }

        if (cartItem?.isWeight == true) {
            mWeightContainer.visibility = View.VISIBLE
            unitName = if (cartItem?.item?.unit != null) cartItem?.item?.unit!!.name else ""
            mTextUnit.text = unitName
            // The weight extra, when set, wins over the cart item's stored weight.
            if (weight == null) {
                mEtWeight.setText(AppUtils.formatDecimalTrimmed((cartItem!!.weight)))
            } else {
                mEtWeight.setText(AppUtils.formatDecimalTrimmed((weight)))
            }
        } else if (cartItemMode != CartItemMode.UPDATE) {
            mOcQuantityView.visibility = View.VISIBLE
            mOcQuantityView.setMinValue(1)
            mOcQuantityView.setMaxValue(999)
            cartItem?.let { 
                mOcQuantityView.value = it.quantity
            }
        }

        if (cartItem?.cartItemPrice != null) {
            // Seeds basePrice from the stored cart price; the price rows below may replace it.
            basePrice = data.cartItemPrice!!.price
        }
        // Each stored modifier price is added to extraTotal's current value.
        if (cartItem?.modifierOptionList != null){
            for (mod in cartItem!!.modifierOptionList!!) {
                extraTotal += mod.price
            }
        }

        updateTotalPrice()

        // UPDATE mode stops here, since its modifier, notes and price sections are hidden.
        if (cartItemMode == CartItemMode.UPDATE) {
            return
        }

        val modSets = selectedItem?.modSetOptions
        if (!modSets.isNullOrEmpty()) {
            for (set in modSets) {
                // Sets whose options are null or empty get no header, adapter or container.
                val options = set.options ?: continue
                if (options.isNotEmpty()) {
                    val header = OcSectionView(this)
                    header.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    val quantityText = presenter?.getModifierQuantityText(this, set) ?: ""
                    header.setTitle(set.name + quantityText)
                    mOptionContainer.addView(header)

                    val modContainer = LinearLayout(mOptionContainer.context)
                    modContainer.orientation = LinearLayout.VERTICAL
                    modContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    val adapter = ModifierOptionAdapter(modContainer)
                    adapter.setClickListener(object : ModifierOptionAdapter.OnModifierActionListener {
                        // Order matters here: selection, then the adapter's own total, then
                        // extraTotal, the menu state, and the displayed total.
                        override fun onModifierClick(data: CartModifier, position: Int) {
                            adapter.selectOption(data.modOptionClientId, position)
                            adapter.refreshSelection()
                            adapter.calculateTotalPrice()
                            recalculateModifierTotal()
                            // The menu turns on only when every modifier set has a valid quantity
                            // and the price choice is valid.
                            setMenuEnabled(allSelectionsValid() && isPriceValid(selectedItem!!))

                            updateTotalPrice()
                        }

                        override fun onModifierQuantityChanged(position: Int, quantity: Int) {
                            adapter.setModifierQuantity(position, quantity)
                            adapter.refreshSelection()
                            adapter.calculateTotalPrice()
                            recalculateModifierTotal()
                            setMenuEnabled(allSelectionsValid() && isPriceValid(selectedItem!!))
                            updateTotalPrice()
                        }
                    })
                    modifierSets.add(adapter)
                    mOptionContainer.addView(modContainer)
                    // Runs after the listener is attached and the adapter is registered. It
                    // preselects the line's stored options.
                    adapter.setModifierSet(cartItem?.modifierOptionList, set)
                }
            }
        }

        mEditNotes.setText(cartItem?.note)

        // A line without an itemId is a custom amount: one variable row with the stored price,
        // edited through onFixedAmountClick.
        if (TextUtils.isEmpty(cartItem?.itemId)) {
            mSectionPrice.setTitle(R.string.oc_label_price)
            mPriceAdapter.setItemClickListener(View.OnClickListener { view -> onFixedAmountClick(view) })
            val price = ItemPrice()
            price.clientId = ""
            price.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id
            price.price = cartItem?.cartItemPrice?.price
            price.itemId = ""
            price.sequence = 0
            mPriceAdapter.addPriceItem(price, true)
            mPriceAdapter.setSelectedIndex(0)
            return
        }

        val prices = selectedItem?.getActivePrices()
        if (!prices.isNullOrEmpty()) {
            if (prices.size > 1) {
                mSectionPrice.setTitle(R.string.oc_title_base_price)
            } else {
                // single
                mSectionPrice.setTitle(R.string.oc_label_price)
                // A single fixed-value price is preselected, so only the modifier rules gate the
                // menu.
                if (prices[0] != null) {
                    if (prices[0].priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id) {
                        mPriceAdapter.setSelectedIndex(0)
                        setMenuEnabled(allSelectionsValid())
                    }
                }
            }
            mPriceAdapter.setItemClickListener(View.OnClickListener { view -> onPriceOptionClick(view) })
            // A fresh list holds the active prices, so the adapter does not get the item's own
            // list.
            val cartItemPrices: MutableList<ItemPrice> = ArrayList()
            val itemPrices = selectedItem?.getActivePrices()
            if (itemPrices != null) {
                cartItemPrices.addAll(itemPrices)
            }

            val cartItemPrice = data.cartItemPrice
            if (cartItemPrice != null) {
                var index = 0
                for (price in cartItemPrices) {
                    // The row matching the stored price id is selected and shows the stored price.
                    if (price.clientId == cartItemPrice.itemPriceId) {
                        mPriceAdapter.setSelectedIndex(index)
                        price.price = cartItemPrice.price
                        break
                    }
                    index++
                }
            } else {
                // With no stored price, the first active price becomes the base for the total.
                basePrice = cartItemPrices[0].price
                updateTotalPrice()
            }

            // When editing and no row matched the stored price, a single custom price row is shown
            // instead of the item's price list.
            if (cartItemMode != CartItemMode.ADD && mPriceAdapter.getSelectedIndex() == -1) {
                initCustomPrice()
            } else {
                mPriceAdapter.setItems(cartItemPrices)
            }
        } else {
            // An item with no active prices gets a variable row, then initCustomPrice adds the
            // stored price row and turns the menu off until an amount is entered.
            mSectionPrice.setTitle(R.string.oc_title_base_price)
            mPriceAdapter.setItemClickListener(View.OnClickListener { view -> onVariableAmountClick(view) })
            val price = ItemPrice(BigDecimal.ZERO)
            price.clientId = ""
            price.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id
            price.price = cartItem?.cartItemPrice?.price
            price.itemId = ""
            price.sequence = 0
            mPriceAdapter.addPriceItem(price, true)
            mPriceAdapter.setSelectedIndex(0)
            initCustomPrice()
        }
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The action id is masked so that flag bits do not hide IME_ACTION_DONE.
        when (actionId and EditorInfo.IME_MASK_ACTION) {
            EditorInfo.IME_ACTION_DONE -> ensureQuantityValid()
        }

        updateTotalPrice()
        // Returns false so the editor's default handling of the action still runs.
        return false
    }

    private fun allSelectionsValid(): Boolean {
        // True for an empty list, so items without modifier sets pass.
        return modifierSets.all { set ->
            set.set.isValidQuantity(set.getQuantity())
        }
    }

    private fun isPriceValid(item: Item): Boolean {
        // Checks item.prices, not the active prices used to build the rows. No prices passes;
        // several need a selected row; one must be zero or more.
        val prices = item.prices
        if (prices.isNullOrEmpty()) {
            return true
        }
        return if (prices.size > 1) {
            mPriceAdapter.getSelectedIndex() != -1
        } else prices[0].price.compareTo(BigDecimal.ZERO) >= 0
    }

    private fun onVariableAmountClick(view: View) {
        // Row position is read from the clicked view's tag.
        val position = view.tag as Int
        val price = mPriceAdapter.getItem(position)
        mAddCustomAmountView.setInitAmount(price.price)
        mAddCustomAmountView.show()
        mAddCustomAmountView.requestInputFocus()

        // Entering an amount updates the row, selects it, makes it the base price and turns the
        // menu on.
        mAddCustomAmountView.setListener { amount ->
            price.price = amount
            mPriceAdapter.replaceItem(position, price, true)
            mPriceAdapter.setSelectedIndex(position)
            basePrice = amount
            updateTotalPrice()

            setMenuEnabled(true)
        }
    }

    private fun onFixedAmountClick(view: View) {
        val position = view.tag as Int
        val price = mPriceAdapter.getItem(position)
        mAddCustomAmountView.setInitAmount(price.price)
        mAddCustomAmountView.show()
        mAddCustomAmountView.requestInputFocus()

        // Unlike onVariableAmountClick, it neither changes the selection nor the menu state.
        mAddCustomAmountView.setListener { amount ->
            price.price = amount
            mPriceAdapter.replaceItem(position, price, true)
            basePrice = amount
            updateTotalPrice()
        }
    }

    /**
     * Variable-price rows open the amount input and are selected only once an amount is entered.
     * Fixed rows are selected at once.
     */
    private fun onPriceOptionClick(view: View) {
        val position = view.tag as Int
        val price = mPriceAdapter.getItem(position)
        val oldPos = mPriceAdapter.getSelectedIndex()
        if (price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
            mAddCustomAmountView.setInitAmount(price.price)
            mAddCustomAmountView.show()
            mAddCustomAmountView.requestInputFocus()

            mAddCustomAmountView.setListener { amount ->
                price.price = amount
                mPriceAdapter.replaceItem(position, price, true)
                mPriceAdapter.setSelectedIndex(position)
                basePrice = amount
                updateTotalPrice()

                setMenuEnabled(allSelectionsValid())
            }
        } else if (position != oldPos) {
            mPriceAdapter.setSelectedIndex(position)
            basePrice = price.price
            updateTotalPrice()
            setMenuEnabled(allSelectionsValid())
        }
    }

    /**
     * Adds a row named and priced from the stored cart price, selects it and turns the menu off.
     */
    private fun initCustomPrice() {
        mSectionPrice.setTitle(R.string.oc_label_price)
        val price = ItemPrice()
        price.clientId = ""
        price.name = cartItem?.cartItemPrice?.name
        price.price = cartItem?.cartItemPrice?.price
        price.sequence = 0
        mPriceAdapter.addPriceItem(price, true)
        mPriceAdapter.setSelectedIndex(0)
        setMenuEnabled(false)
    }

    private fun recalculateModifierTotal() {
        // Replaces extraTotal with the sum of every adapter's total, or zero when there are no
        // sets.
        if (!modifierSets.isEmpty()) {
            var total = BigDecimal.ZERO
            for (set in modifierSets) {
                total = total!!.add(set.getTotalPrice())
            }
            extraTotal = total
        } else {
            extraTotal = BigDecimal.ZERO
        }
    }

    private fun updateTotalPrice() {
        val title: String
        // The title comes from the item name, else a custom-amount label for lines without an
        // itemId, else the line's item name.
        if (selectedItem != null) {
            title = selectedItem?.name!!
        } else if (cartItem != null) {
            if (TextUtils.isEmpty(cartItem?.itemId)) {
                title = getString(R.string.oc_label_custom_amount)
            } else {
                title = cartItem?.itemName!!
            }
        } else {
            title = ""
        }

        var totalPrice = basePrice.add(extraTotal)
        setTitle(title)
        // In ADD mode with no price row selected, the total shows zero with a currency symbol.
        if (mPriceAdapter.getSelectedIndex() == -1 && cartItemMode == CartItemMode.ADD) {
            mItemPriceTitle.text = MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO)
        } else {
            if (cartItem?.isWeight == true) {
                val weight = BigDecimal(weightText)
                // Example: base 10, weight 1.5 and extras 2 give 17.
                mItemPriceTitle.text = MoneyFormatter.formatMoney(basePrice.multiply(weight).add(extraTotal), false)
            } else {
                // The quantity starts at the line's quantity and is taken from the picker when the
                // picker is visible. Example: base 10, extras 2 and quantity 3 give 36.
                var qty = 1
                cartItem?.apply {
                    qty = quantity
                }
                if (mOcQuantityView.visibility == View.VISIBLE){
                    qty = mOcQuantityView.value
                }

                val item = totalPrice.multiply(BigDecimal(qty))
                mItemPriceTitle.text = MoneyFormatter.formatMoney(item, false)
            }
        }
    }

    companion object {

        /**
         * Request code used to start the delete-reason screen and to receive its result.
         */
        private const val REQUEST_DETELE_ITEM = 4100
        /**
         * Upper bound the weight watcher enforces on typed weights.
         */
        val MAX_WEIGHT = BigDecimal(999.99)
    }
}
