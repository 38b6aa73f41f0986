/*
 * Streams members from listOrderItems(0). The first list is emitted as soon as the stream is
 * subscribed. If that list is empty, the task also listens on the event bus for CountListValue.
 * Each event whose count is exactly 1 reloads and emits the list again. The bus subscription is
 * removed when the emitter is cancelled. The stream never completes on its own.
 */
package app.membership2

import app.event.EventBus
import app.member.model.Member
import app.orderitem.OrderItemRepository
import app.result.CountListValue
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class ObserveMemberListTask constructor(
        private val membershipDataStore: OrderItemRepository,
        private val eventBus: EventBus,
        batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : RxTask<List<Member>>(batchExecutor, postExecutionThread) {

    /**
     * Errors and completion from the bus are ignored. Counts other than 1, such as 0 or 2, trigger
     * nothing. The listener stays subscribed after reloading, so every later count-1 event emits
     * again.
     */
    private inner class CountListListened(emitter: Emitter<List<Member>>) : Subscriber<CountListValue>() {
        private val emitter: Emitter<List<Member>> = emitter
        override fun onError(e: Throwable) {
        }
        override fun onNext(countListValue: CountListValue) {
            if (countListValue.count==1) {
                val orderItemCarts = membershipDataStore.listOrderItems(0)
                emitter.onNext(orderItemCarts)
            }
        }

        override fun onCompleted() {
        }
    }

    override fun createTask(): Observable<List<Member>> {
        // With LATEST, a slow subscriber receives only the newest pending list.
        return Observable.create({ emitter -> watchMemberList(emitter) }, Emitter.BackpressureMode.LATEST)
    }

    private fun watchMemberList(emitter: Emitter<List<Member>>) {
        val orderItemCarts = membershipDataStore.listOrderItems(0)
        emitter.onNext(orderItemCarts)
        // A non-empty first list is the only emission; no listener is registered in that case.
        if (orderItemCarts.isEmpty()) {
            //列表为空时监听 CountListValue 事件，count 为 1 时重新加载并发送
            val subscription = eventBus.subscribe(CountListValue::class.java, CountListListened(emitter))
            emitter.setCancellation { unsubscribeMemberEvents(subscription) }
        }
    }

    private fun unsubscribeMemberEvents(subscription: Subscription) {
        eventBus.unsubscribe(CountListValue::class.java,
                subscription)
    }
}
