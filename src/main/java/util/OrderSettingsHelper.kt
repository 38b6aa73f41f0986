package util

import app.net.config.ShopSettings
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField

/**
 * What the shop's settings say about taking orders.
 */
object OrderSettingsHelper {
    /** Whether the delivery platform's orders reach the shop by themselves (so none is entered by hand). */
    @JvmStatic
    fun isRefreshNeeded(settings: ShopSettings): Boolean =
        settings.isSettingEnabled(ShopSettingField.SETTING_RECEIVE_DELIVERY_ORDER_TO_CASH_DRAWER_DEVICE_ID)
}
