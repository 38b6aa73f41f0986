/*
 * Runs one existence check for memberId through existsOrderItem, either at once or after a
 * 30-second timer, and maps any result to true. The inFlight flag stops runs from overlapping:
 * while it is set, a new run emits false without querying. When a delayed run terminates,
 * waitBeforePoll is cleared, so later runs query immediately. Unsubscribing only clears inFlight.
 * A run cancelled during the delay therefore keeps the wait for next time.
 */
package app.membership2

import app.event.EventBus
import app.orderitem.OrderItemRepository
import app.task.ConfiguredTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Notification
import rx.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class MembershipSyncPollTask constructor(
        private val membershipDataStore: OrderItemRepository,
        eventBus: EventBus,

        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : ConfiguredTask<Boolean>(eventBus, batchExecutor, postExecutionThread) {

    private var memberId: Long = 0
    private var waitBeforePoll: Boolean = true
    /**
     * Set when a query run is built and cleared by the notification, terminate and unsubscribe
     * hooks.
     */
    val inFlight = AtomicBoolean(false)

    fun setMemberId(memberId: Long) {
        this.memberId = memberId
    }

    fun setWaitBeforePoll(waitBeforePoll: Boolean) {
        this.waitBeforePoll = waitBeforePoll
    }

    public override fun createTask(): Observable<Boolean> {
        // Copied into a local so the built observable keeps this id even if setMemberId is called
        // later.
        val memberId = memberId
        // A run that has not yet cleared the flag makes this call emit false without touching the
        // repository.
        if (inFlight.get()) {
            return Observable.just(false)
        }
        inFlight.set(true)
        return if (!waitBeforePoll) {
            membershipDataStore.existsOrderItem(memberId)
                    .doOnEach { clearInFlightOnNotification(it) }
                    .doOnTerminate { clearInFlightOnTerminate() }
                    .doOnUnsubscribe { inFlight.set(false) }
                    .map { returnTrue(it) }
        } else {
            // The timer emits once after 30 seconds. inFlight is cleared on the inner query's
            // first notification, before the outer terminate hook also resets waitBeforePoll.
            Observable.timer(30, TimeUnit.SECONDS).flatMap { tick ->

                membershipDataStore.existsOrderItem(memberId)
                        .doOnEach { clearInFlightAfterPoll(it) }
            }.doOnTerminate {clearInFlightOnTimeout()}
                    .doOnUnsubscribe { inFlight.set(false) }
                    .map { toTrueResult(it) }
        }

    }

    private fun clearInFlightOnNotification(it: Notification<*>?) {
        inFlight.set(false)
        waitBeforePoll = false
    }

    private fun clearInFlightOnTerminate() {
        inFlight.set(false)
        waitBeforePoll = false
    }
    private fun clearInFlightOnTimeout() {
        inFlight.set(false)
        waitBeforePoll = false

    }
    private fun clearInFlightAfterPoll(it: Notification<*>?) {
        inFlight.set(false)
    }

    private fun returnTrue(it: Boolean) = true

    private fun toTrueResult(it: Boolean) = true

}
