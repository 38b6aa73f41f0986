/*
 * Pairs a possibly missing cart item with a possibly missing list of discounts.
 */
package app.cart

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import app.discount.model.CartDiscount

data class CartItemAndDiscountData(val cartItem: CartItem?, val discountList: List<CartDiscount>?)
