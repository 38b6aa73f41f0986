/*
 * Syncs stock units and returns them as `StockUsageRecord` lists. It reads the stored sync
 * version, asks the remote source for updates since that version, saves the returned units and
 * stores the new version. It then re-reads stock units from the local store. Any error in that
 * chain falls back to the local read alone. Saving units also re-queries the ingredients and items
 * that reference them and posts them on the event bus.
 */
package stockunit

import app.cache.model.StockUnitsUpdate
import app.cache.model.StockUsageRecord
import app.converter.DataStore
import app.converter.ModelConverters
import app.event.EventBus
import app.order2.CartSyncType
import app.result.IngredientListResult
import app.result.ProductListValue
import com.ixtefen.android.ocha.framework.db.model.DBIngredientData
import com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao
import com.ixtefen.android.ocha.framework.db.model.DBItem
import com.ixtefen.android.ocha.framework.db.model.DBItemDao
import com.ixtefen.android.ocha.framework.db.model.DBStockUnit
import com.ixtefen.android.ocha.framework.db.model.DBStockUnitDao
import list.repository.ListRepository
import logging.Logger2
import query.DbQuery as QueryBuilder
import repository.BaseRepository
import rx.Observable

/**
 * 库存单元仓库实现
 */
class StockUnitRepository(
    dbManager: DataStore,
    eventBus: EventBus,
    private val stockUnitAPI: StockUnitSource
) : BaseRepository(dbManager, eventBus), ListRepository {
    /**
     * The version is read inside `fromCallable`, so it is taken at subscription and not when the
     * chain is built. `onErrorResumeNext` covers the fetch, the save and the reload alike.
     */
    override fun getAll2(): Observable<List<StockUsageRecord>> {
        return Observable.fromCallable { this.localVersion }
            .flatMap { version: Long -> this.fetchRemoteStockUnits(version) }
            .flatMap { update: StockUnitsUpdate? -> this.handleSyncResult(update) }
            .onErrorResumeNext { e: Throwable -> this.fallbackToLocal(e) }
    }

    private val localVersion: Long
        get() = getSyncVersion(CartSyncType.STOCK_UNIT)

    private fun fetchRemoteStockUnits(version: Long): Observable<StockUnitsUpdate> {
        return this.stockUnitAPI.fetchUpdates(version)
    }

    /**
     * A null update, or one without units, skips saving and reloading. The local stock units are
     * still returned.
     */
    private fun handleSyncResult(update: StockUnitsUpdate?): Observable<List<StockUsageRecord>> {
        update?.stockUnits?.let { units ->
            val needReloadIngredientIds = mutableListOf<String>().apply {
                units.forEach { unit ->
                    add(unit.clientId)
                }
            }
            val dbUnits = ModelConverters.convertList(units, false, ModelConverters.entityOrderConverter)
            // The save happens before the version is stored. If it throws, the version stays as it
            // was and the fallback returns local data.
            dataStore.saveAll(dbUnits)
            reloadLinkedIngredients(needReloadIngredientIds)
        }
        // The version is stored only when the update reports one. Otherwise the next sync asks
        // again from the same version.
        if (update?.hasVersion() == true) {
            putSyncVersion(CartSyncType.STOCK_UNIT, update.stockUnitVersion)
        }
        // The result is always re-read from the store, not taken from the update, so the caller
        // gets every stored unit the query matches.
        return queryStockUnits()
    }

    /**
     * The error is dropped and local data is returned instead, so sync failures do not reach the
     * subscriber.
     */
    private fun fallbackToLocal(e: Throwable): Observable<List<StockUsageRecord>> = queryStockUnits()

    /**
     * Queries `DBStockUnit` rows using the `Enabled` and `SortKey` properties, then maps the rows
     * to records.
     */
    private fun queryStockUnits(): Observable<List<StockUsageRecord>> {
        return (this.dataStore.getSubject(DBStockUnit::class.java) as QueryBuilder<DBStockUnit>)
            .where(DBStockUnitDao.Properties.Enabled.a(true))
            .o(DBStockUnitDao.Properties.SortKey)
            .s()
            .d()
            .map { convertStockUnits(it) }
    }

    private fun convertStockUnits(list: List<DBStockUnit>): List<StockUsageRecord> {
        return ModelConverters.convertList(list, false, ModelConverters.dbPriceEntityConverter)
    }

    // Reloads ingredients and items linked to the given stock units and publishes them
    private fun reloadLinkedIngredients(needReloadIngredientIds: MutableList<String>) {
        // An update with zero units reaches here with an empty list. It returns without posting
        // any event.
        if (needReloadIngredientIds.isEmpty()) {
            return
        }

        // This query only checks whether any ingredient filtered on `StockUnitId` and `Enabled`
        // exists. Its rows are not posted.
        val reloadIngredients = (dataStore.getSubject(DBIngredientData::class.java) as QueryBuilder<DBIngredientData>)
            .where(DBIngredientDataDao.Properties.StockUnitId.c(needReloadIngredientIds), DBIngredientDataDao.Properties.Enabled.a(true))
            .l()
        if (reloadIngredients?.isNotEmpty() == true) {
            // When a match exists, the ingredient list is re-read filtered only on `Enabled`, not
            // on the ids. It is then converted and posted in full.
            val convertedIngredientList = ModelConverters.convertList(
                (dataStore.getSubject(DBIngredientData::class.java) as QueryBuilder<DBIngredientData>)
                    .where(DBIngredientDataDao.Properties.Enabled.a(true))
                    .o(DBIngredientDataDao.Properties.SortKey)
                    .l(),
                false,
                ModelConverters.entityIngredientConverter
            )
            eventBus.post(IngredientListResult(convertedIngredientList))
        }
        // Items are filtered on `StockUnitId` and `Enabled`, and a `ProductListValue` is posted
        // even when none match. For example, two matching items produce the log "item size 2".
        val reloadItems = (dataStore.getSubject(DBItem::class.java) as QueryBuilder<DBItem>)
            .where(DBItemDao.Properties.StockUnitId.c(needReloadIngredientIds), DBItemDao.Properties.Enabled.a(true))
            .l()
        val dbCarts = ModelConverters.convertList(
            reloadItems,
            false,
            ModelConverters.dbCartResetConverter
        )
        eventBus.post(ProductListValue(dbCarts))
        Logger2.log("reloadLinkedIngredients item size ${dbCarts.size}")
    }
}
