package stockunit

import app.cache.model.StockUnitVersion
import app.cache.model.StockUnitsUpdate
import app.core.NetworkUtil
import com.ixtefen.android.ocha.framework.service.unit.StockUnitService
import rx.Observable

/**
 * The server's stock units: the ones changed since a sync version.
 */
class StockUnitSource(private val service: StockUnitService) {

    fun fetchUpdates(version: Long): Observable<StockUnitsUpdate> {
        val request = StockUnitVersion()
        request.stockUnitVersion = version
        return NetworkUtil.applyAuthRetry(service.getStockUnits(request))
    }
}
