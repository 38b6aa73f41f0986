package helper

import app.order2.TimeUtils
import app.order2.UserSession
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAction
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType

/**
 * Changes to a cart that the cart screen makes before it hands the cart on to be saved.
 */
object CartHelper {
    /**
     * Disables the cart and records one delete action per item with the given reason, as the bill
     * list does when it deletes a bill.
     */
    @JvmStatic
    fun markDeleted(cart: Cart?, reason: String) {
        if (cart == null) return
        cart.enabled = false
        cart.items?.forEach { item ->
            val action = CartAction()
            action.uid = UserSession.userId()
            action.deviceId = UserSession.deviceId()
            action.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id
            action.cartId = cart.clientId
            action.clientTime = TimeUtils.now()
            action.reason = reason
            action.objectType = CartObjectType.CART_OBJECT_ITEM.id
            action.objectId = item.clientId
            cart.addAction(action)
        }
    }
}
