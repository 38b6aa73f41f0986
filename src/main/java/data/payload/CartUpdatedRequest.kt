/*
 * A Gson request body that carries a list of carts under "carts".
 */
package data.payload

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.google.gson.annotations.SerializedName

data class CartUpdatedRequest(@SerializedName("carts") val carts: List<Cart>)
