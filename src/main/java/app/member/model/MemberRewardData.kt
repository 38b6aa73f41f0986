package app.member.model

import app.net.config.ShopSettings
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField

data class MemberRewardData(
    var memberPointRuleList: List<MemberPointObject?>? = null,
    var isPointEnabled: Boolean = false,
    var isPointRewardEnable: Boolean = false,
) {

    // Reward is enabled when the pay reward has a rate and its points are not zero
    fun update(payReward: OrderExtra?): MemberRewardData {
        // A null payReward or a missing rate disables the reward even when points are set.
        this.isPointRewardEnable = payReward?.rate != null && payReward.points != 0L
        return this
    }

    // Points count as enabled only when both membership and the point system are switched on
    fun update(setting: ShopSettings): MemberRewardData {
        // The literal is compared first, so a missing setting reads as disabled rather than
        // throwing.
        this.isPointEnabled = "1" == setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED) &&
            ("1" == setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED))
        return this
    }

    fun setPointRuleList(pointRuleList: List<MemberPointObject?>?): MemberRewardData {
        this.memberPointRuleList = pointRuleList
        return this
    }
}
