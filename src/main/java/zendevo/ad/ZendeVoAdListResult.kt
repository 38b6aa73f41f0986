/*
 * Wraps a nullable ad list in a ValueHolder and keeps the ad type in a private field.
 */
package zendevo.ad

import app.result.ValueHolder
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType
import zendevo.ZendeVoAd

class ZendeVoAdListResult(value: List<ZendeVoAd>?, private val adType: ZendeVoAdType) :
    ValueHolder<List<ZendeVoAd>?>(value)
