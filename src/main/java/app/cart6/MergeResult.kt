/*
 * Pairs the disabled staging cart with the updated merge target.
 */
package app.cart6

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart

data class MergeResult(val currentCart: Cart?, val mergeTarget: Cart?)
