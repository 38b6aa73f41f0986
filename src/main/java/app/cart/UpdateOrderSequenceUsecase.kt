/*
 * Asks the order repository for a count using sequence and lastRefreshTime. Each count is posted
 * on the event bus as a SequenceUpdateEvent before subscribers receive it.
 */
package app.cart

import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.order.OrderRepository
import orderevent.SequenceUpdateEvent
import rx.Observable
import app.task.RxTask
import java.util.Date

class UpdateOrderSequenceUsecase(
    private val _orderDataStore: OrderRepository,
    private val _eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<Int>(batchExecutor, postExecutionThread) {
    var sequence: Int = 0
    /**
     * Defaults to the time this use case was constructed.
     */
    var lastRefreshTime: Date = Date()

    override fun createTask(): Observable<Int> {
        // The current field values are passed when createTask is called.
        return _orderDataStore.countByStatusAndDate(this.sequence, this.lastRefreshTime)
            .doOnNext { integer -> this.postUpdateEvent(integer) }
    }

    private fun postUpdateEvent(integer: Int) {
        _eventBus.post(SequenceUpdateEvent(integer))
    }
}
