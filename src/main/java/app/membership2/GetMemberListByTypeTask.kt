/*
 * Emits the member list that the repository's loadOrderItems returns for memberType, set before
 * execution.
 */
package app.membership2

import app.member.model.Member
import app.orderitem.OrderItemRepository
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * 拉取指定[Member]列表
 */
class GetMemberListByTypeTask
constructor(
    private val membershipDataStore: OrderItemRepository,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : RxTask<List<Member>>(batchExecutor, postExecutionThread) {


    // Defaults to 0; it is passed as is, without validation.
    var memberType = 0
    override fun createTask(): Observable<List<Member>> {
        var listByTypeObservable = membershipDataStore.loadOrderItems(memberType)
        return listByTypeObservable
    }
}
