/*
 * Turns integer session events from taskConfig into an Observable and runs the logout task when
 * the value is 4. Subscribing to the created Observable registers an IntValue subscriber, and
 * cancelling removes that subscriber again. Events are buffered when downstream is slow. A 4
 * reaches downstream only after the logout stream emits.
 */
package com.ixtefen.android.ocha.domain.interactor.login

import app.event.EventBus
import executor.BackgroundExecutor
import executor.SchedulerProvider
import app.order2.Logger3
import app.result.IntValue
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import app.task.ConfiguredTask

class SessionMonitor(
  private val logoutTask: LogoutTask,
  eventBus: EventBus,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider) : ConfiguredTask<Int>(eventBus, batchExecutor, postExecutionThread) {

  override fun createTask(): Observable<Int> {
    return Observable.create({ emitter -> this.subscribeSessionEvents(emitter) }, Emitter.BackpressureMode.BUFFER)
        .flatMap { sessionResult -> handleSessionResult(sessionResult) }
  }


  private fun subscribeSessionEvents(emitter: Emitter<Int>) {
    val subscription = taskConfig.subscribe(IntValue::class.java, object : Subscriber<IntValue>() {
      override fun onNext(intValue: IntValue?) {
        if (intValue != null) {
          emitter.onNext(intValue.value)
        } else {
          // A null event is emitted as 0.
          emitter.onNext(0)
        }
      }

      override fun onCompleted() {}
      // Completion and errors from the source are ignored, so this stream does not end on its own.
      override fun onError(e: Throwable) {}
    })
    emitter.setCancellation { unsubscribeSessionEvents(subscription) }
  }

  private fun unsubscribeSessionEvents(subscription: Subscription) {
    taskConfig.unsubscribe(IntValue::class.java, subscription)
  }

  private fun handleSessionResult(sessionResult: Int): Observable<Int> {
    // 4 signals a session error
    if (4 == sessionResult) {
      Logger3.log("Session Monitor found Session Error exception , need auto logout task -----> ")
      // Set before the logout stream is created.
      logoutTask.setKickedForLogout(true)
      // Each logout result is replaced by the original 4, so downstream sees one 4 per logout
      // emission.
      return logoutTask.createTask().map { logoutResult ->
        toLogoutResult(sessionResult, logoutResult)
      }
    }

    return Observable.just(sessionResult)
  }

  private fun toLogoutResult(sessionResult: Int?, logoutState: LogoutTask.LogoutState?): Int {
    return sessionResult!!
  }
}
