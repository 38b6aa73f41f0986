/*
 * Holds the origin cart with its remaining items and the new split cart.
 */
package app.cart6

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

data class SplitResult(val originalCart: Cart, val splitCart: Cart)
