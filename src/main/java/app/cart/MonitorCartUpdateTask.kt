/*
 * Exposes cart UPDATE events from the event bus as an observable. Each subscription first emits
 * null, then registers a bus subscriber that logs every CartEvent's action ordinal and forwards
 * only UPDATE actions. Cancelling the stream unregisters that bus subscriber. BUFFER backpressure
 * queues events when the downstream is slower than the bus.
 */
package app.cart

import app.event.EventBus
import app.order2.Logger3
import app.task.RxTask
import cart.CartRepository
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.dalveren.xlog.MLog
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class MonitorCartUpdateTask(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<CartEvent>(batchExecutor, postExecutionThread) {
    private val TAG = "[Cart]MonitorCartUpdateTask"

    override fun createTask(): Observable<CartEvent> {
        return Observable.create<CartEvent>({
            subscribeCartEvents(it)
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun subscribeCartEvents(emitter: Emitter<CartEvent>) {
        // Emitted before the bus subscription, so every subscriber gets one null item immediately.
        emitter.onNext(null)
        val subscription: Subscription = eventBus.subscribe(
            CartEvent::class.java,
            object : Subscriber<CartEvent>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(data: CartEvent) {
                    Logger3.d("$TAG buildUseCaseObservable ${data.action.ordinal}")
                    MLog.i(TAG, " buildUseCaseObservable ${data.action.ordinal}")
                    when (data.action) {
                        CartEvent.CartAction.UPDATE -> emitter.onNext(data)
                        else -> {}
                    }
                }
            })
        // Without this cancellation the bus would keep a subscriber that writes to a finished
        // emitter.
        emitter.setCancellation {
            unsubscribeCartEvents(subscription)
        }
    }

    private fun unsubscribeCartEvents(subscription: Subscription) {
        eventBus.unsubscribe(CartEvent::class.java, subscription)
    }

}
