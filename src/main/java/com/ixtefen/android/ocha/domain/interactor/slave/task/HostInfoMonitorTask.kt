/*
 * Turns host info events on the event bus into a stream of host configs. Each subscription
 * registers its own bus subscriber, which forwards non-null InfoResult events to the emitter.
 * Cancelling the subscription removes that bus subscriber. Every event is logged and mapped to its
 * data, which may be null, and BUFFER mode queues events while the consumer lags behind the bus.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.network.model.HostConfig as ShopHostInfo
import app.result.InfoResult
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import app.task.ConfiguredTask
import util.Logger

class HostInfoMonitorTask(
        eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : ConfiguredTask<ShopHostInfo?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * Emits the host info carried by every host info event published on the event bus.
     * @return an observable of the received host info.
     */
    override fun createTask(): Observable<ShopHostInfo?> {
        // Nothing is registered on the bus until this observable is subscribed.
        return Observable.create({ emitter: Emitter<InfoResult> ->
            subscribeToEvents(this, emitter)
        }, Emitter.BackpressureMode.BUFFER).map{ event: InfoResult ->
            logHostInfoEvent(event)
        }
    }

    companion object {
        private fun logHostInfoEvent(event: InfoResult): ShopHostInfo? {
            Logger.info("HostRecoverMonitorTask found HOST INFO Event notify, need re-loading or re-connection " + event.data + " -----> ")
            return event.data
        }

        private fun subscribeToEvents(task: HostInfoMonitorTask, emitter: Emitter<InfoResult>) {
            val subscription = task.getEventBus().subscribe(InfoResult::class.java, object : Subscriber<InfoResult>() {
                override fun onNext(infoResult : InfoResult?) {
                    // Null events are dropped rather than forwarded.
                    if (infoResult != null) {
                        emitter.onNext(infoResult)
                    }
                }

                override fun onCompleted() {
                    emitter.onCompleted()
                }

                override fun onError(e: Throwable?) {
                    // A null error is ignored, so the stream stays open instead of failing.
                    if (e != null) {
                        emitter.onError(e)
                    }
                }
            })
            // Tied to the emitter, so unsubscribing downstream also unregisters from the bus.
            emitter.setCancellation { unsubscribeEvents(task, subscription) }
        }

        private fun unsubscribeEvents(task: HostInfoMonitorTask, subscription: Subscription?) {
            task.getEventBus().unsubscribe(InfoResult::class.java, subscription)
        }
    }
}
