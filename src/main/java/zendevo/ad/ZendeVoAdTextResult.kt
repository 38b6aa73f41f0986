/*
 * Wraps a nullable list of strings in a ValueHolder and keeps the ad type in a private field.
 */
package zendevo.ad

import app.result.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType

class ZendeVoAdTextResult(value: List<String>?, private val adType: ZendeVoAdType) :
    ValueHolder<List<String>?>(value)
