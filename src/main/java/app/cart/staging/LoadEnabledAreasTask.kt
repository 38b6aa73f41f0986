/*
 * Emits the enabled areas, taken either from a fresh load or from the AreaManager cache.
 * needNotify picks the source: true calls loadAreas, and false wraps getCachedAreas in a
 * single-item observable. The chosen list is then narrowed to entries whose enabled flag is set.
 */
package app.cart.staging

import app.repository3.AreaManager
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import rx.functions.Func1
import table.Area

class LoadEnabledAreasTask(
    manager: AreaManager,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<List<Area?>?>(batchExecutor, postExecutionThread) {
    private val areaManager: AreaManager
    var needNotify = false
    override fun createTask(): Observable<List<Area?>?> {
        // needNotify's value is captured when createTask builds the chain, so changing it later
        // does not affect an observable that already exists.
        return Observable.just(needNotify)
            .concatMap(Func1 {
                loadAreasIfNeeded(this, it)
            })
            .map(Func1 {
                filterEnabledAreas(it)
            })
    }

    companion object {
        private fun loadAreasIfNeeded(
            task: LoadEnabledAreasTask,
            it: Boolean
        ): Observable<List<Area?>> {
            return if (it) {
                task.areaManager.loadAreas()
            } else Observable.just(task.areaManager.getCachedAreas())
        }

        private fun filterEnabledAreas(list: List<Area?>?): List<Area?>? {
            // A null list passes through as null rather than as an empty list.
            if (list == null) {
                return null
            }
            val validList: MutableList<Area?> = ArrayList()
            for (area in list) {
                if (area!!.enabled) {
                    validList.add(area)
                }
            }
            return validList
        }
    }

    init {
        areaManager = manager
    }
}
