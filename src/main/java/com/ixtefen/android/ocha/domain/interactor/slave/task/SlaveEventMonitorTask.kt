/*
 * Turns error result events from the event bus into a stream, passing each event through unchanged
 * after logging it. Each subscription registers its own bus subscriber. That subscriber forwards
 * non-null events, drops null errors and completes when the bus completes. Cancelling the
 * subscription unregisters it, and BUFFER mode queues events the consumer has not taken yet.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.result.ErrorResult
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import app.task.ConfiguredTask
import util.Logger

class SlaveEventMonitorTask(
        eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : ConfiguredTask<ErrorResult>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * Emits every slave event published on the event bus.
     * @return an observable of the received slave events.
     */
    override fun createTask(): Observable<ErrorResult> {
        // No bus subscriber exists until this observable is subscribed, and each subscription adds
        // another.
        return Observable.create({ emitter: Emitter<ErrorResult> ->
            subscribeToEvents(this, emitter)
        }, Emitter.BackpressureMode.BUFFER).map { event: ErrorResult -> logSlaveEvent(event) }
    }

    /**
     * Returns the same event object, so the map only adds a log line.
     */
    private fun logSlaveEvent(event: ErrorResult): ErrorResult {
        Logger.info("ReInject Monitor found HOST Slave Event notify, need auto reInject logic OR exit host server " + event.data + " -----> ")
        return event
    }

    companion object {

        private fun subscribeToEvents(task: SlaveEventMonitorTask, emitter: Emitter<ErrorResult>) {
            val subscription = task.getEventBus().subscribe(ErrorResult::class.java, object : Subscriber<ErrorResult>() {
                override fun onNext(errorResult: ErrorResult?) {
                    if (errorResult != null) {
                        emitter.onNext(errorResult)
                    }
                }

                override fun onCompleted() {
                    emitter.onCompleted()
                }

                override fun onError(e: Throwable?) {
                    // A null error is dropped, leaving the stream open.
                    if (e != null) {
                        emitter.onError(e)
                    }
                }
            })
            // Unsubscribing downstream runs this, removing the bus subscriber registered above.
            emitter.setCancellation { unsubscribeEvents(task, subscription) }
        }

        private fun unsubscribeEvents(task: SlaveEventMonitorTask, subscription: Subscription?) {
            task.getEventBus().unsubscribe(ErrorResult::class.java, subscription)
        }
    }
}
