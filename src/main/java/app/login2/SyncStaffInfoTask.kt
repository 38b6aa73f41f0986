package app.login2

import app.catalog.CatalogRepository
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import staff.StaffMember

/** The shop's staff, synced from the server when the network allows, else read from the store. */
class SyncStaffInfoTask(
    private val staffDataStore: CatalogRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<List<StaffMember>>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<List<StaffMember>> = staffDataStore.getAllStaff()
}
