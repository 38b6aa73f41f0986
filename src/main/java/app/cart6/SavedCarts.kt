/*
 * Holds an optional map of cart lists keyed by string, plus the current cart.
 */
package app.cart6

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

data class SavedCarts(val map: HashMap<String, List<Cart>>?, val currentCart: Cart?)
