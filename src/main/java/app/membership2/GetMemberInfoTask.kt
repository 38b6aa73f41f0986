/*
 * Emits whatever the repository's loadByKey returns for memberId, which should be assigned before
 * execution.
 */
package app.membership2

import app.member.model.Member
import app.orderitem.OrderItemRepository
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

class GetMemberInfoTask constructor(
    private val membershipDataStore: OrderItemRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Member>(batchExecutor, postExecutionThread) {
    /**
     * Defaults to 0 and is passed unchanged to loadByKey.
     */
    var memberId: Long = 0

    override fun createTask(): Observable<Member> {
        return membershipDataStore.loadByKey(memberId)
    }

}
