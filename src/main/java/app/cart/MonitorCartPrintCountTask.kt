/*
 * Turns cart events from the event bus into a stream for RxTask. createTask builds a buffering
 * Observable, and subscribing to it first emits null and then registers a bus subscriber. Only
 * UPDATE_PRINT_COUNT events are passed on. Each one also runs updatePrintingCounts, which gives
 * every cart's client id and printing count to the repository's showError when the repository is
 * also a CartView. The bus subscription stays active until the emitter is cancelled, which
 * unregisters it.
 */
package app.cart

import app.event.EventBus
import app.order2.Logger3
import app.task.RxTask
import cart.CartRepository
import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.dalveren.xlog.MLog
import executor.BackgroundExecutor
import executor.SchedulerProvider
import presenter.CartView
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class MonitorCartPrintCountTask(
    private val cartDataStore: CartRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : RxTask<CartEvent?>(batchExecutor, postExecutionThread) {
    /**
     * @param emitter receives the cart events posted on the event bus
     */
    private fun subscribeCartEvents(emitter: Emitter<CartEvent?>) {
        // Emits null before any bus event, so a subscriber gets an item right after subscribing;
        // the nullable CartEvent? type permits this.
        emitter.onNext(null)
        val subscription = eventBus.subscribe(CartEvent::class.java, object : Subscriber<CartEvent>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(cartEvent: CartEvent) {
                Logger3.d("[Cart]MonitorCartPrintCountUpdateTask buildUseCaseObservable " + cartEvent.action.ordinal)
                MLog.i("[Cart]MonitorCartPrintCountUpdateTask",  " buildUseCaseObservable " + cartEvent.action.ordinal)
                // Any action other than UPDATE_PRINT_COUNT is only logged and produces no item.
                when (cartEvent.action) {
                    CartEvent.CartAction.UPDATE_PRINT_COUNT -> {
                        emitter.onNext(cartEvent)

                        // The unchecked cast accepts null data, and take(1) keeps just the single
                        // Boolean that savePrintingCounts emits.
                        updatePrintingCounts(cartEvent.data as List<Cart>?)
                                .take(1)
                                .subscribe(loggingSubscriber)
                    }
                    else -> {}
                }
            }
        })
        // Cancelling the emitter removes this subscriber from the bus, so the two subscriptions
        // end together.
        emitter.setCancellation { unsubscribeCartEvents(subscription) }
    }

    override fun createTask(): Observable<CartEvent?> {
        return Observable.create({ emitter: Emitter<CartEvent?>? ->
            subscribeCartEvents(
                emitter!!
            )
        }, Emitter.BackpressureMode.BUFFER)
    }

    fun updatePrintingCounts(cartList: List<Cart>?): Observable<Boolean> {
        // flatMap defers savePrintingCounts until the returned Observable is subscribed, so
        // building it alone changes nothing.
        return Observable.just<List<Cart>?>(cartList)
                .flatMap { list -> savePrintingCounts(list) }

    }


    /**
     * @param subscription subscription of cart events
     */
    private fun unsubscribeCartEvents(subscription: Subscription) {
        eventBus.unsubscribe(CartEvent::class.java, subscription)
    }

    /**
     * Emits true after passing each cart to showError when the repository implements CartView, and
     * false otherwise. A null list passes nothing, but a CartView still yields true.
     */
    private fun savePrintingCounts(list: List<Cart>?): Observable<Boolean> {
        if (cartDataStore is CartView) {
            list?.forEach { cart: Cart ->
                (cartDataStore as CartView).showError(cart.clientId, cart.printingCount)
            }
            return Observable.just(true)
        }
        return Observable.just(false)

    }

    companion object
}
