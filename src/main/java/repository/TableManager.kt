package repository

import app.repository3.ItemRepository
import executor.BackgroundExecutor
import rx.schedulers.Schedulers
import table.Area
import table.Table
import util.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the shop's areas with their tables for lookups by id: seeded from the area repository's
 * full list, then kept current from the areas that each table sync delivers, on the scheduler
 * built from the executor.
 */
class TableManager(private val areaRepository: ItemRepository, executor: BackgroundExecutor) {

    private val areas = ConcurrentHashMap<String, Area>()

    init {
        areaRepository.observeAll()
                .subscribeOn(Schedulers.from(executor))
                .doOnNext { list -> list?.forEach { put(it) } }
                .concatMap { areaRepository.observeSingle() }
                .subscribe({ put(it) }, { Logger.error(it) })
    }

    fun getTable(areaId: String, tableId: String): Table? {
        return areas[areaId]?.tables?.firstOrNull { it?.clientId == tableId }
    }

    private fun put(area: Area?) {
        val id = area?.clientId ?: return
        areas[id] = area
    }
}
