/*
 * Shows the items of the staging cart that will be added to an existing order, together with the
 * member linked to that cart. setupViews creates and registers the presenter, attaches
 * AddOrderAdapter and asks for the staging cart. The title comes from cartName, else the table
 * number, else roomName. The presenter replies through the CartView callbacks: showCart fills the
 * list and may request a member load, showError fills or hides the member section, and several
 * other callbacks close the screen. The checkout button passes orderId to the presenter's
 * loadCart. Views outside the list are found through a per-activity id cache.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.order2.StringUtils
import app.printing.ToastUtil
import app.member.model.Member
import app.util.AppUtils
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.commonview.OcRecyclerViewAdapterBase
import com.ixtefen.android.ocha.commonui.widget.OcSectionView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.PercentageDiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import navigation.Navigator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.ViewById
import java.math.BigDecimal
import java.util.Locale

@EActivity(R.layout.om_activity_add_order_to_cart)
open class AddOrderToCartActivity : BaseActivity<CartPresenter?>(), CartView {
	@ViewById(R.id.recycler_view_item)
	lateinit var mRecyclerViewItem: RecyclerView

	/**
	 * Must be set before the checkout button is pressed, because loadCart unwraps it with !!.
	 */
	@JvmField
	@Extra
	var orderId: String? = null

	/**
	 * Used for the title only when it is positive and cartName is empty.
	 */
	@JvmField
	@Extra
	var tableNumber: Int = 0

	@JvmField
	@Extra
	var cartName: String? = null

	@JvmField
	@Extra
	var roomName: String? = null

	@AfterViews
	fun setupViews() {
		// Without a lifecycle registry the app is restarted instead of the screen being built.
		if (!hasLifecycleRegistry()) {
			Navigator.restartApp(this)
			return
		}

		presenter = CartPresenter(this)
		getLifecycleRegistry()!!.injectCartPageView(presenter!!)

		mRecyclerViewItem.setLayoutManager(LinearLayoutManager(this))
		mRecyclerViewItem.setScrollBarFadeDuration(0)
		adapter = AddOrderAdapter()
		mRecyclerViewItem.setAdapter(adapter)
		presenter?.loadStagingCart()
		// Title precedence works like this: with cartName "A" and tableNumber 5, the title is
		// built from "A". The table or room is used only when every earlier choice is empty.
		if (!StringUtils.isEmpty(cartName)) {
			setTitle(getResources().getString(R.string.oc_label_add_order_to_x, cartName))
		} else if (tableNumber > 0) {
			setTitle(
				getResources().getString(
					R.string.oc_label_add_order_to_x,
					getResources().getString(R.string.oc_label_table_x, tableNumber)
				)
			)
		} else if (!StringUtils.isEmpty(roomName)) {
			setTitle(getResources().getString(R.string.oc_label_add_order_to_x, roomName))
		}

		setMenuEnabledQuietly(true)

		findViewCached<OcTextView?>(R.id.oc_txt_label_customer_name)!!.ellipsize =
			if (AppUtils.isSupported()) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
	}

	private var adapter: AddOrderAdapter? = null

	/**
	 * A non-null member shows the member section with the name, the phone in parentheses, the
	 * points and the card number. The points must be non-null because they are unwrapped with !!.
	 * A null member hides both the section and the list.
	 */
	override fun showError(member: Member?) {
		member?.let {
			findViewCached<OcSectionView?>(R.id.oc_dialog_confirm_payment_member_section)!!.setVisibility(View.VISIBLE)
			findViewCached<ConstraintLayout?>(R.id.oc_dialog_confirm_payment_member_list)!!.setVisibility(View.VISIBLE)
			findViewCached<OcTextView?>(R.id.oc_txt_label_customer_name)!!.setText(it.getName())
			findViewCached<OcTextView?>(R.id.oc_txt_label_member_phone)!!.setText("(${AppUtils.normalizePhoneNumber(it.getPhone())})")
			findViewCached<OcTextView?>(R.id.oc_txt_label_customer_balance)!!.setText(AppUtils.formatWithCommas(it.getPoints()!!))
			findViewCached<OcTextView?>(R.id.oc_txt_label_member_id)!!.setText(
				String.format(
					getString(R.string.oc_label_id_member),
					it.getCardNo()
				)
			)
		} ?: run {
			findViewCached<OcSectionView?>(R.id.oc_dialog_confirm_payment_member_section)!!.setVisibility(View.GONE)
			findViewCached<ConstraintLayout?>(R.id.oc_dialog_confirm_payment_member_list)!!.setVisibility(View.GONE)
		}
	}

	/**
	 * Closes the activity without showing any message.
	 */
	override fun showLoading() {
		finish()
	}

	/**
	 * Shows the saved-bill toast, then closes the screen through Navigator.
	 */
	override fun showEmpty() {
		ToastUtil.showSuccessToastRes(R.string.oc_label_bill_saved)
		Navigator.closeActivity(this)
	}

	override fun showCart(stagingCart: StagingCart?) {
		adapter?.setItems(stagingCart?.stagingItems)
		// A member is loaded only when the staging member is enabled and the cart has no member or
		// a different one. For example, staging member id 7 against cart member id 7 triggers no
		// load.
		stagingCart?.let { cart ->
			cart.stagingMember?.let { stagingMember ->
				if (stagingMember.enabled && (cart.member == null || stagingMember.getMemberId() != cart.member.getMemberId())) {
					presenter?.loadMember(stagingMember.getMemberId()!!)
				}
			}
		}
	}

	override fun refresh() {
		Navigator.closeActivity(this)
	}

	@Click(R.id.oc_button_check_out)
	fun loadCart() {
		presenter?.loadCart(orderId!!)
	}

	// View cache
	private val views = mutableMapOf<Int, View>()

	/**
	 * Each id is looked up at most once when found, and only non-null views are cached, so a
	 * missing id is searched again on every call. The cast is unchecked, so a wrong type argument
	 * fails only where the result is used.
	 */
	@Suppress("UNCHECKED_CAST")
	fun <T : View?> findViewCached(id: Int): T? {
		var view = views[id]
		if (view == null) {
			view = findViewById<View?>(id)
			if (view != null) views[id] = view
		}
		return view as T?
	}

	/**
	 * Holds the seven text views of one row, found once when the row is inflated.
	 */
	private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var titleText: OcTextView
		var priceNameText: OcTextView
		var quantityText: OcTextView
		var valueText: OcTextView
		var weightText: OcTextView
		var modifierText: OcTextView
		var noteText: OcTextView

		init {
			titleText = itemView.findViewById<OcTextView>(R.id.oc_text_item_title)
			priceNameText = itemView.findViewById<OcTextView>(R.id.oc_text_cart_item_price_name)
			quantityText = itemView.findViewById<OcTextView>(R.id.oc_text_item_quantity)
			valueText = itemView.findViewById<OcTextView>(R.id.oc_text_item_value)
			weightText = itemView.findViewById<OcTextView>(R.id.oc_text_bill_item_weight)
			modifierText = itemView.findViewById<OcTextView>(R.id.oc_text_cart_item_modifier)
			noteText = itemView.findViewById<OcTextView>(R.id.oc_text_cart_item_note)
		}
	}

	private inner class AddOrderAdapter : OcRecyclerViewAdapterBase<CartItem, ItemViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
			val itemView: View = LayoutInflater.from(parent.context)
				.inflate(R.layout.om_item_add_order_to_cart, parent, false)

			return ItemViewHolder(itemView)
		}

		/**
		 * Returns true as soon as one percentage discount usage is both enabled and active. A null
		 * or empty list gives false.
		 */
		private fun hasDiscount(item: CartItem): Boolean {
			val hasDiscount: Boolean

			var percentageDiscountUsages: List<PercentageDiscountUsage>? =
				item.percentageDiscountUsages
			if (percentageDiscountUsages == null || percentageDiscountUsages.isEmpty()) {
				hasDiscount = false
			} else {
				var foundActiveDiscount = false
				for (percentageDiscountUsage in percentageDiscountUsages) {
					if (percentageDiscountUsage.enabled && percentageDiscountUsage.isActive) {
						foundActiveDiscount = true
						break
					}
				}
				hasDiscount = foundActiveDiscount
			}
			return hasDiscount
		}

		fun bindItem(holder: ItemViewHolder, data: CartItem) {
			val itemName: String?
			if (StringUtils.isEmpty(data.itemId)) {
				itemName = getBaseContext().getString(R.string.oc_label_custom_amount)
			} else {
				itemName = data.itemName
			}
			holder.titleText.setText(itemName)

			// Locale.US keeps the digits plain. For example, quantity 3 shows " x 3".
			holder.quantityText.setText(
				String.format(
					Locale.US, " x %1\$d",
					data.quantity
				)
			)
			val p = data.getPrice()
			// The row value is the unit price times the quantity, so 12.50 and 3 give 37.50.
			// Discounts are not subtracted here; they are only flagged by the icon.
			val totalPrice =
				p.multiply(BigDecimal.valueOf(data.quantity.toLong()))
			holder.valueText.setText(
				MoneyFormatter.formatMoneyWithSymbol(
					totalPrice
				)
			)
			if (!hasDiscount(data)) {
				holder.valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
			} else {
				holder.valueText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sidebar_ic_discount,
					0,
					0,
					0
				)
			}
			// the price is appended to the price name only when modifiers are listed
			var hasModifiers = false
			if (data.isWeighted()) {
				val units = data.unitName
				holder.weightText.setText(
					String.format(
						"%s %s %s",
						holder.weightText.getContext().getString(R.string.oc_label_weight),
						AppUtils.formatDecimalTrimmed(data.weight),
						if (units != null) units else ""
					)
				)

				// compareTo is used instead of equals, so zero at any scale, such as 0.000, counts
				// as no weight and turns the text orange.
				if (BigDecimal.ZERO.compareTo(data.weight) == 0) {
					holder.weightText.setTextColor(
						ContextCompat.getColor(
							holder.weightText.context,
							R.color.oc_color_orange
						)
					)
				} else {
					holder.weightText.setTextColor(
						ContextCompat.getColor(
							holder.weightText.context,
							R.color.oc_text_bill_note
						)
					)
				}
				holder.weightText.setVisibility(View.VISIBLE)
			} else {
				holder.weightText.setVisibility(View.GONE)
			}

			val modifierOptionList = data.modifierOptionList
			if (modifierOptionList != null && !modifierOptionList.isEmpty()) {
				hasModifiers = true
				val modifierTextBuilder = StringBuilder()
				for (cartModifierOption in modifierOptionList) {
					if (modifierTextBuilder.length > 0) {
						modifierTextBuilder.append("\n")
					}
					// Each option line holds the set name, a dash, the option name and its
					// formatted unit price. " xN" is added only when modQuantity is above 1, and
					// lines are separated by newlines.
					modifierTextBuilder.append(cartModifierOption.modSetName).append(" - ")
						.append(cartModifierOption.modOptionName).append(" ").append(
							MoneyFormatter.formatMoneyWithSymbol(
								cartModifierOption.unitPrice
							)
						)
					if (cartModifierOption.modQuantity > 1) {
						modifierTextBuilder.append(" x").append(cartModifierOption.modQuantity)
					}
				}
				holder.modifierText.setText(modifierTextBuilder.toString())
				holder.modifierText.setVisibility(View.VISIBLE)
			} else {
				// The text is cleared as well as hidden, because RecyclerView reuses holders for
				// other rows.
				holder.modifierText.setText("")
				holder.modifierText.setVisibility(View.GONE)
			}

			if (StringUtils.isEmpty(data.note)) {
				holder.noteText.setVisibility(View.GONE)
			} else {
				holder.noteText.setVisibility(View.VISIBLE)
				holder.noteText.setText(data.note)
			}

			// The price name is hidden when there is no price or the price has no name. When it is
			// shown, the price is appended only if modifiers were listed.
			val itemPrice = data.cartItemPrice
			if (itemPrice != null) {
				if (StringUtils.isEmpty(itemPrice.name)) {
					holder.priceNameText.setVisibility(View.GONE)
				} else {
					holder.priceNameText.setText(itemPrice.name)
					if (hasModifiers) {
						holder.priceNameText.append(" " + MoneyFormatter.formatMoneyWithSymbol(itemPrice.price))
					}
					holder.priceNameText.setVisibility(View.VISIBLE)
				}
			} else {
				holder.priceNameText.setVisibility(View.GONE)
			}
		}

		override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
			val item = getItem(position)

			bindItem(holder, item)
		}
	}
}
