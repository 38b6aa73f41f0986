/*
 * Searches members via loadOrderItemsByKey with searchKeyword and page, both assigned before
 * execution.
 */
package app.membership2

import app.member.model.Member
import app.orderitem.OrderItemRepository
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class SearchMembersTask
constructor(
    private val membershipDataStore: OrderItemRepository,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : RxTask<List<Member>?>(batchExecutor, postExecutionThread) {


    var searchKeyword: String? = null
    var page: Int = 0
    override fun createTask(): Observable<List<Member>?> {
        // A null keyword emits a single null without calling the repository. An empty string is
        // still searched.
        val context = searchKeyword ?: return Observable.just(null)
        val listByTypeObservable = membershipDataStore.loadOrderItemsByKey(context, page)
        return listByTypeObservable
    }

}
