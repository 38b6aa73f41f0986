/*
 * Turns taps on menu entries into cart updates: item, weighted-item, custom-amount, surcharge and
 * discount clicks each open an input via the AmountInputListener, and the confirmed value goes to
 * the CartItemPresenter. When an item is added, a bitmap snapshot of its tile is shown in
 * mContainer and flown toward the screen's bottom-right. The entered amount is forwarded only when
 * that flight ends, or at once if no tile is found. Most click handlers share one lastClickTime,
 * so a second tap on any of them within 1000 ms is ignored. setPresenter must be called first, or
 * the input steps silently do nothing.
 */
package com.ixtefen.android.ocha.ochamobile.view.menu.cart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtefen.android.ocha.domain.exception.LowStockException
import com.ixtefen.android.ocha.domain.exception.NoStockException
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.ochamobile.view.base.BaseFragment
import com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity
import com.ixtefen.android.ocha.ochamobile.view.menu.item.ChooseItemActivity_
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomAmountView
import com.ixtefen.android.ocha.ochamobile.widget.AddCustomPercentageView
import com.ocha.mobile.vn.R

import app.printing.MoveTableDialog
import app.printing.ToastUtil
import app.printing.StartingCashDialogs
import app.util.AppUtils
import app.item.model.Item
import app.discount.model.Discount
import app.cart.presenter.AmountInputListener
import app.cashdrawer.AmountKeypadCallback
import cart.itemedit.CartItemPresenter
import cartitem.CartView
import extrafee.model.ModifierAttribute
import cartutil.CartDiscountUtil
import cartutil.SurchargeUtils
import rx.Subscriber as j_2
import cashier.CashDrawerSession
import app.cart3.CartLoader

import java.math.BigDecimal

/**
 * Subclasses supply the item tiles through findItemView and clearViewCache; the type parameter T
 * is not used by the code shown here.
 */
abstract class OMAddToCartFragment<T> : BaseFragment<CartItemPresenter>(), CartView {

    /**
     * Holds the latest summary passed to onCartSummaryUpdated; it is null until that first call.
     */
    protected var itemSelector: CartLoader.CartSummary? = null

    /**
     * Shared debounce stamp in epoch milliseconds; 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0

    /**
     * Receives every amount, percentage and label request; null makes those handlers no-ops.
     */
    private var presenter2: AmountInputListener? = null

    /**
     * Must be assigned before an add-to-cart animation runs, because the snapshot is added to it
     * and positioned relative to it.
     */
    lateinit var mContainer: ViewGroup

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the same size; a zero
     * width or height makes createBitmap throw.
     */
    open fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        return bitmap
    }

    /**
     * The snapshot is overlaid on the tile and scaled to 10% over 600 ms; the amount reaches
     * presenter2 only after the flight ends.
     */
    private fun animateAddToCart(view: View, amount: BigDecimal, position: Int) {
        val animationView = captureView(view)

        val dummyView = ImageView(mContainer.context)
        val params = ConstraintLayout.LayoutParams(view.width, view.height)
        dummyView.layoutParams = params
        mContainer.addView(dummyView)

        // Screen coordinates of the container and the tile are subtracted so the overlay starts
        // exactly over the tile, in container space.
        val location = IntArray(2)
        mContainer.getLocationOnScreen(location)
        val containerY = location[1]
        val containerX = location[0]

        view.getLocationOnScreen(location)
        dummyView.x = location[0].toFloat() - containerX
        dummyView.y = location[1].toFloat() - containerY

        dummyView.setImageBitmap(animationView)
        // The target puts the shrunk overlay's centre half a menu-page width in from the screen's
        // bottom-right corner; the half view size is subtracted because scaling pivots on the
        // centre. For example, with screen height 1920, dimension 200, containerY 100 and view
        // height 300, y = 1920 - 100 - 100 - 150 = 1570.
        dummyView.animate().scaleX(0.1f).scaleY(0.1f).y(
            AppUtils.getScreenHeight(activity)
                .toFloat() - ToastUtil.getDimensionPixelSize(R.dimen.oc_menu_page_width) / 2f - containerY - view.height / 2
        ).x(
            AppUtils.getScreenWidth(activity)
                .toFloat() - ToastUtil.getDimensionPixelSize(R.dimen.oc_menu_page_width) / 2f - containerX - view.width / 2
        ).setInterpolator(AccelerateInterpolator()).setDuration(600).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // If the fragment has detached by the time the flight ends, neither the amount nor
                // the overlay removal is applied.
                if (isAttached) {
                    presenter2?.onAmountEntered(amount, position)
                    mContainer.removeView(dummyView)
                }
            }
        })
    }

    private fun onHintClicked(fragment: OMAddToCartFragment<*>, v: View) {
        fragment.presenter!!.addCustomPriceItem()
    }

    /**
     * Shows a titled dialog whose positive button triggers addCustomPriceItem on the presenter.
     */
    private fun showStockHint(@StringRes stringRes: Int) {
        val fragment = this
        val dialog = MoveTableDialog(
            activity!!,
            titleResId = stringRes,
            positiveListener = { v -> onHintClicked(fragment, v) }
        )
        dialog.show()
    }

    /**
     * Each of the two stock exceptions gets its own hint dialog; any other error goes to
     * showError.
     */
    override fun onStockError(e: Throwable) {
        when (e) {
            is NoStockException -> {
                showStockHint(R.string.oc_hint_no_stock_add_to_cart)
            }

            is LowStockException -> {
                showStockHint(R.string.oc_hint_low_stock_add_to_cart)
            }

            else -> {
                showError(e)
            }
        }
    }

    /**
     * Does nothing unless the result is RESULT_OK and the fragment is attached; after that, amount
     * and position must be non-null, or the !! throws.
     */
    fun onStagingCartChanged(
        resultCode: Int,
        s: String?,
        amount: BigDecimal?,
        box_index: Int?,
        position: Int?,
        cart: StagingCart?,
    ) {
        if (resultCode != Activity.RESULT_OK || !isAttached) {
            return
        }

        // The cast is unchecked, so a null s or box_index is not caught here but passes on to
        // findItemView.
        @Suppress("UNCHECKED_CAST")
        val item = Pair(s, box_index) as Pair<String, Int>
        val total = amount!!
        val p = position!!
        // Collects the percentage discounts and extra fees in use on the staging cart;
        // addItemToCart receives these sets but does not read them.
        val discountIds = CartDiscountUtil.getAllPercentageDiscountInUse(cart)
        val surchargeIds = SurchargeUtils.getAllExtraFeeInUse(cart)
        addItemToCart(item, total, p, discountIds, surchargeIds)
    }

    /**
     * Returns the on-screen tile for an id and index pair, or null when none is visible.
     */
    abstract fun findItemView(item: Pair<String, Int>): View?

    abstract fun clearViewCache()

    override fun addItemToCart(
        clientIdAndIndex: Pair<String, Int>,
        totalDisplay: BigDecimal,
        position: Int,
        discountIds: MutableSet<String>,
        surchargeIds: MutableSet<String>,
    ) {
        // Without a visible tile there is nothing to animate, so the amount is forwarded
        // immediately.
        val view = findItemView(clientIdAndIndex)
        if (view != null) {
            animateAddToCart(view, totalDisplay, position)
        } else {
            presenter2?.onAmountEntered(totalDisplay, position)
        }
    }

    override fun onWeightedItemClick(item: Item, weight: BigDecimal, position: Int) {
        // Debounce example: a tap at 5000 ms after one at 4200 ms has a 800 ms gap and is dropped;
        // a tap at 5300 ms passes and resets the stamp.
        if (isAttached && System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            // Request code 111 marks the result that this activity later returns.
            ChooseItemActivity_.intent(this).clientId(item.clientId)
                .position(position).mode(ChooseItemActivity.CartItemMode.ADD).weight(weight)
                .startForResult(111)
        }
    }

    /**
     * Opens a custom amount input labelled with the item name and its unit name, or an empty label
     * when the unit is null; the confirmed value is added as a weighted item.
     */
    override fun onItemEditRequest(item: Item, isWeighted: Boolean) {
        if (isAttached && System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            presenter2?.onCustomAmountAdded(isWeighted, item.name, item.unit?.name
                ?: "", object: AddCustomAmountView.OnAmountListener {
                override fun onAmountConfirmed(amount: BigDecimal) {
                    presenter!!.addWeightedItem(amount)
                }
            })
        }
    }

    /**
     * Returns false and shows nothing when isCashDrawerOpen is false; otherwise it hides the
     * loading state, opens the starting-cash keypad and returns true.
     */
    fun startPaymentFlow(subscriber: j_2<CashDrawerSession>): Boolean {
        if (!presenter!!.isCashDrawerOpen()) {
            return false
        }
        hideLoading()

        StartingCashDialogs.showStartingCashDialog(
            activity!!,
            presenter!!.getDefaultStartAmount(),
            object : AmountKeypadCallback {
                override fun onAmountChanged(amount: BigDecimal) {
                    presenter!!.startCashDrawerSession(amount, subscriber)
                }

                // Closing the keypad completes the subscriber without starting a session.
                override fun close() {
                    subscriber.onCompleted()
                }
            }
        )

        return true
    }

    /**
     * Uses the inverse guard: it returns early on a detached fragment or a tap within 1000 ms of
     * the last one.
     */
    override fun onItemAmountRequest(item: Item, useInventoryName: Boolean) {
        if (!isAttached || System.currentTimeMillis() - lastClickTime <= 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Both branches send the confirmed amount to setCustomPrice; only the prompt differs,
        // either the unit name alone or the item name with a zero start value.
        if (useInventoryName) {
            presenter2?.onLabelAmountAdded(item.unit?.name ?: "", object: AddCustomAmountView.OnAmountListener {
                override fun onAmountConfirmed(amount: BigDecimal) {
                    presenter!!.setCustomPrice(amount)
                }
            })
        } else {
            presenter2?.onNamedAmountAdded(item.name, BigDecimal.ZERO, object: AddCustomAmountView.OnAmountListener {
                override fun onAmountConfirmed(amount: BigDecimal) {
                    presenter!!.setCustomPrice(amount)
                }
            })
        }
    }

    /**
     * Prompts with the localized custom-amount label, starting at zero, and adds the result as a
     * custom amount item.
     */
    fun onCustomAmountClick() {
        if (isAttached && System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            presenter2?.onNamedAmountAdded(getString(R.string.oc_label_add_custom_amount), BigDecimal.ZERO, object: AddCustomAmountView.OnAmountListener  {
                override fun onAmountConfirmed(amount: BigDecimal) {
                    presenter!!.addCustomAmountItem(amount)
                }
            })
        }
    }

    /**
     * Not debounced; it has the same result-code and attachment checks as onStagingCartChanged and
     * needs a non-null amount and position.
     */
    fun onCustomAmountConfirmed(resultCode: Int, amount: BigDecimal?, position: Int?) {
        if (resultCode != Activity.RESULT_OK || !isAttached) {
            return
        }

        updateAmount(amount!!, position!!)
    }

    private fun updateAmount(amount: BigDecimal, position: Int) {
        val item = presenter2
        if (item != null) {
            item.onAmountEntered(amount, position)
        }
    }

    /**
     * The chosen surcharge is copied and the copy gets the entered percentage, so the original
     * object is not modified.
     */
    override fun onSurchargeClick(surcharge: ModifierAttribute) {
        if (isAttached && System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            presenter2?.onPercentageAdded(surcharge, object: AddCustomPercentageView.OnPercentageConfirmListener {
                override fun onConfirm(percent: BigDecimal) {
                    val item = ModifierAttribute(surcharge).apply {
                        this.value = percent
                    }
                    presenter!!.applySurcharge(item)
                }
            })
        }
    }

    /**
     * The discount is copied and its value set to the entered amount before it is applied.
     */
    override fun onCustomDiscountClick(item: Discount) {
        if (isAttached && System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            presenter2?.onNamedAmountAdded(item.name, BigDecimal.ZERO, object: AddCustomAmountView.OnAmountListener {
                override fun onAmountConfirmed(amount: BigDecimal) {
                    val discount = Discount(item).apply {
                        this.value = amount
                    }
                    presenter!!.applyDiscount(discount)
                }
            })
        }
    }

    /**
     * The input starts from the existing discount, and the chosen percentage is applied to a copy.
     */
    override fun onDiscountEdit(discount: Discount) {
        if (isAttached && System.currentTimeMillis() - lastClickTime> 1000) {
            lastClickTime = System.currentTimeMillis()
            presenter2?.onPercentageSelected(discount, object: AddCustomPercentageView.OnPercentageConfirmListener {
                override fun onConfirm(percent: BigDecimal) {
                    val updatedDetails = Discount(discount).apply {
                        this.value = percent
                    }
                    presenter!!.applyDiscount(updatedDetails)
                }
            })
        }
    }

    /**
     * Replaces the listener that every input request above goes through; passing null disables
     * them.
     */
    fun setPresenter(presenter: AmountInputListener?) {
        presenter2 = presenter
    }

    fun getPresenter2(): AmountInputListener? {
        return presenter2
    }

    /**
     * Subclasses that override this should call super to keep itemSelector current.
     */
    open fun onCartSummaryUpdated(v: CartLoader.CartSummary?) {
        itemSelector = v
    }

    companion object
}
