/*
 * Turns UPDATE_FROM_SERVER cart events on the event bus into an observable. Each subscription
 * emits null first, then forwards matching events and drops every other action, buffering items
 * under backpressure. Cancellation unregisters the bus subscriber.
 */
package app.cart

import app.event.EventBus
import app.task.RxTask
import cart.CartRepository
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class ServerCartUpdateTask(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : RxTask<CartEvent>(batchExecutor, postExecutionThread) {
    override fun createTask(): Observable<CartEvent> {
        return Observable.create<CartEvent>({
            subscribeCartEvents(it)
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun subscribeCartEvents(emitter: Emitter<CartEvent>) {
        emitter.onNext(null)
        val subscription: Subscription = eventBus.subscribe(
            CartEvent::class.java,
            object : Subscriber<CartEvent>() {
                override fun onCompleted() {}
                // Bus errors and completion are ignored, so this stream neither errors nor
                // completes from the bus side.
                override fun onError(e: Throwable) {}
                override fun onNext(data: CartEvent) {
                    when (data.action) {
                        CartEvent.CartAction.UPDATE_FROM_SERVER -> {
                            emitter.onNext(data)
                        }
                        else -> {}
                    }
                }
            }
        )
        // Tied to the emitter so that unsubscribing downstream removes the bus subscriber;
        // otherwise it stays registered.
        emitter.setCancellation {
            unsubscribeCartEvents(subscription)
        }
    }

    private fun unsubscribeCartEvents(subscription: Subscription) {
        eventBus.unsubscribe(CartEvent::class.java, subscription)
    }
}
