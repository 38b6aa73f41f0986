/*
 * Turns taps on items, discounts and surcharges into add-to-cart use case runs and forwards the
 * resulting StagingCart totals to CartView. Adding an item is a multi-step exchange. addItemAt
 * stores mItem, itemPosition and mWeight, then either asks the view for weight or options or picks
 * an add path itself. The view later calls back into addWeightedItem, setCustomPrice or
 * addCustomPriceItem, which read those stored fields, so mItem and mWeight must be set by
 * addItemAt first. Discounts and surcharges with a value of zero or less open a view dialog
 * instead of touching the cart.
 */
package cart.itemedit

import cartutil.CartDiscountUtil
import cartutil.SurchargeUtils
import app.cart.AddItemWithStockCheckTask
import app.cart.CartItemWatchUsecase
import app.cart.DiscountCartAction
import app.cart.ModifierCartAction
import app.cashdrawer.BaseStartCashDrawerPresenter
import app.presenter.view
import cartitem.CartView
import app.discount.model.Discount
import app.item.model.Item
import app.item.model.ItemPrice
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType
import com.ixtefen.android.ocha.ochamobile.app.OchaMobileApp
import com.ocha.mobile.vn.R
import extrafee.model.ModifierAttribute
import java.math.BigDecimal
import rx.Subscriber

class CartItemPresenter(view: CartView) : BaseStartCashDrawerPresenter<CartView>(view) {

    lateinit var mAddItemToCartUsecase: AddItemWithStockCheckTask
    lateinit var mAddDiscountToCartUsecase: DiscountCartAction
    lateinit var mAddExtraFeeToCartUsecase: ModifierCartAction
    lateinit var updateItemUsecase: CartItemWatchUsecase
    lateinit var mItem: Item
    /**
     * The price chosen or built for the next add. It stays null until chooseAddAction or
     * setCustomPrice assigns it, and the forced unwraps below depend on that.
     */
    private var customItem: ItemPrice? = null
    lateinit var mWeight: BigDecimal
    /**
     * -1 means no explicit position. It is reported back to the view paired with a client id.
     * addCustomAmountItem does not reset it, so it reports the position from the last addItemAt.
     */
    private var itemPosition = -1

    /**
     * updateItemUsecase is not cancelled here, only the three add use cases.
     */
    override fun detach() {
        super.detach()
        mAddItemToCartUsecase.cancel()
        mAddDiscountToCartUsecase.cancel()
        mAddExtraFeeToCartUsecase.cancel()
    }

    fun addItem(item: Item) {
        addItemAt(item, -1)
    }

    fun addItemAt(item: Item, position: Int) {
        // The add proceeds only when deliveryType is non-zero and the item either does not support
        // delivery now or supports scheduled delivery. Any item with deliveryType 0 shows the
        // error message.
        if (item.deliveryType != 0 && (item.supportsDeliveryNow().not() || item.supportsScheduledDelivery())) {
            mItem = item
            itemPosition = position
            mWeight = BigDecimal.ONE
            if (item.isWeightItem()) {
                // check if have modifiers
                val hasOptions = (mItem.modSets != null && mItem.hasActiveModSets())
                        // or have multiple prices or a fixed price
                        || (mItem.prices != null
                        && !mItem.prices.isEmpty()
                        && (mItem.prices.size != 1 || (mItem.prices[0].price != null
                        && mItem.prices[0].priceType != ItemPriceType.ITEM_PRICE_VARIABLE.id)))
                view?.onItemEditRequest(mItem, hasOptions)
            } else {
                // Non-weight items skip weight input and keep the default weight of 1.
                chooseAddAction(false)
            }
        } else {
            view?.showMessage(R.string.oc_error_add_delivery_item_without_shop_price_to_cart)
        }
    }

    fun applyDiscount(discount: Discount) {
        applyDiscountAt(discount, -1)
    }

    /**
     * A fixed-value discount with a value of zero or less opens the custom discount dialog. Any
     * other type with a value of zero or less opens discount editing. Only positive values reach
     * the use case.
     */
    fun applyDiscountAt(discount: Discount, position: Int) {
        if (discount.type == DiscountType.DISCOUNT_FIXED_VALUE.id) {
            if (discount.value.compareTo(BigDecimal.ZERO) <= 0) {
                view?.onCustomDiscountClick(discount)
                return
            }
        } else {
            if (discount.value.compareTo(BigDecimal.ZERO) <= 0) {
                view?.onDiscountEdit(discount)
                return
            }
        }
        mAddDiscountToCartUsecase.setDiscount(discount)
        mAddDiscountToCartUsecase.executeWith(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.showError(throwable)
            }

            override fun onNext(stagingCart: StagingCart) {
                view?.addItemToCart(
                    Pair(
                        discount.clientId,
                        position
                    ), stagingCart.totalDisplay, stagingCart.itemCount,
                    CartDiscountUtil.getAllPercentageDiscountInUse(stagingCart),
                    SurchargeUtils.getAllExtraFeeInUse(stagingCart)
                )
            }
        })
    }

    fun applySurcharge(surcharge: ModifierAttribute) {
        applySurchargeAt(surcharge, -1)
    }

    /**
     * Surcharges with a value of zero or less open the surcharge dialog instead of being applied.
     */
    fun applySurchargeAt(surcharge: ModifierAttribute, position: Int) {
        if (surcharge.value.compareTo(BigDecimal.ZERO) <= 0) {
            view?.onSurchargeClick(surcharge)
            return
        }
        mAddExtraFeeToCartUsecase.setModifier(surcharge)
        mAddExtraFeeToCartUsecase.executeWith(object : Subscriber<StagingCart>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.showError(throwable)
            }

            override fun onNext(stagingCart: StagingCart) {
                view?.addItemToCart(
                    Pair(surcharge.clientId, position),
                    stagingCart.totalDisplay,
                    stagingCart.itemCount,
                    CartDiscountUtil.getAllPercentageDiscountInUse(stagingCart),
                    SurchargeUtils.getAllExtraFeeInUse(stagingCart)
                )
            }
        })
    }

    /**
     * Checks run in order. Active modifier sets or several active prices open onWeightedItemClick.
     * Exactly one active price that is set and not variable is added directly. One active price
     * otherwise asks for an amount. No prices leads to a blank ItemPrice plus an amount request.
     */
    private fun chooseAddAction(fromWeightInput: Boolean) {
        if (mItem.modSets != null && mItem.hasActiveModSets()) {
            view?.onWeightedItemClick(mItem, mWeight, itemPosition)
        } else if (mItem.prices != null && mItem.countActivePrices() != 0) {
            if (mItem.countActivePrices() == 1) {
                customItem = mItem.findActivePrice()
                if (customItem?.price != null && customItem?.priceType != ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    addCustomPriceItemToCart()
                } else {
                    view?.onItemAmountRequest(mItem, fromWeightInput)
                }
            } else {
                view?.onWeightedItemClick(mItem, mWeight, itemPosition)
            }
        } else {
            // A blank ItemPrice gives setCustomPrice and addCustomPriceItem a non-null price to
            // fill in later.
            customItem = ItemPrice()
            view?.onItemAmountRequest(mItem, fromWeightInput)
        }
    }

    /**
     * Stores the entered quantity and reruns the choice with fromWeightInput=true, which is
     * forwarded to the view's amount request.
     */
    fun addWeightedItem(quantity: BigDecimal) {
        mWeight = quantity
        chooseAddAction(true)
    }

    /**
     * The stock check is skipped, and the stored weight goes into the use case's price field while
     * quantity stays 1. customItem!! throws if no price was chosen or set before this call.
     */
    fun addCustomPriceItem() {
        mAddItemToCartUsecase.reset()
        mAddItemToCartUsecase.item = mItem
        mAddItemToCartUsecase.itemPrice = customItem!!
        mAddItemToCartUsecase.quantity = 1
        mAddItemToCartUsecase.skipStockCheck = true
        mAddItemToCartUsecase.price = mWeight
        mAddItemToCartUsecase.executeWith(object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.showError(throwable)
            }

            override fun onNext(updateResult: Any) {
                if (updateResult is StagingCart) {
                    showCartUpdate(updateResult, mItem.clientId)
                }
            }
        })
    }

    fun addCustomAmountItem(amount: BigDecimal) {
        // mItem is replaced with a blank item named by the localized custom-amount label, so a
        // later weight or price callback acts on this item, not the one tapped earlier.
        mItem = Item()
        mItem.clientId = ""
        mItem.name = OchaMobileApp.getInstance().langContext
            .getString(R.string.oc_label_custom_amount)
        mItem.categoryId = ""
        val customItemPrice = ItemPrice()
        customItemPrice.clientId = ""
        customItemPrice.price = amount
        mAddItemToCartUsecase.reset()
        mAddItemToCartUsecase.item = mItem
        mAddItemToCartUsecase.itemPrice = customItemPrice
        mAddItemToCartUsecase.quantity = 1
        mAddItemToCartUsecase.executeWith(object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.showError(throwable)
            }

            override fun onNext(updateResult: Any) {
                if (updateResult is StagingCart) {
                    showCartUpdate(updateResult, mItem.clientId)
                }
            }
        })
    }

    fun setCustomPrice(price: BigDecimal) {
        // When no price was chosen, a new ItemPrice is created so the entered price can be applied
        // and added straight away.
        if (customItem == null) {
            customItem = ItemPrice()
        }
        customItem!!.price = price
        addCustomPriceItemToCart()
    }

    private fun addCustomPriceItemToCart() {
        mAddItemToCartUsecase.reset()
        mAddItemToCartUsecase.item = mItem
        // The stock check is enabled here, and failures are routed to onStockError instead of
        // showError.
        mAddItemToCartUsecase.skipStockCheck = false
        mAddItemToCartUsecase.itemPrice = customItem!!
        mAddItemToCartUsecase.quantity = 1
        mAddItemToCartUsecase.price = mWeight
        mAddItemToCartUsecase.executeWith(object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view?.onStockError(throwable)
            }

            override fun onNext(result: Any) {
                if (result is StagingCart) {
                    showCartUpdate(result, mItem.clientId)
                }
            }
        })
    }

    /**
     * The pair sent to the view uses the stored itemPosition, so every item add reports the
     * position recorded by the last addItemAt.
     */
    fun showCartUpdate(cart: StagingCart, itemClientId: String) {
        view?.addItemToCart(
            Pair(itemClientId, itemPosition),
            cart.totalDisplay,
            cart.itemCount,
            CartDiscountUtil.getAllPercentageDiscountInUse(cart),
            SurchargeUtils.getAllExtraFeeInUse(cart)
        )
    }
}
