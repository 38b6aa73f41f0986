/*
 * Wraps a Boolean in a ValueHolder and keeps the setting type in a private field.
 */
package zendevo.ad

import app.result.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType

class ZendeVoAdSettingResult(value: Boolean, private val zendeVoAdSetting: ZendeVoAdSettingType) :
    ValueHolder<Boolean>(value)
