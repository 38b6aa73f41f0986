/*
 * Saves modifier sets published as ModSetResult events. A listener on taskConfig forwards only
 * results whose flag is true and whose value is non-null. createTask buffers those sets and saves
 * them one at a time through concatMap. Each save emits the repository's result list after logging
 * the first set's clientId. A set without a clientId yields null instead. Cancelling the stream
 * unregisters the listener.
 */
package app.factory

import app.event.EventBus
import app.modifier.model.ModifierSet
import app.order2.Logger3
import app.result.ModSetResult
import app.task.ConfiguredTask
import cart.repository.CartRepository
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers.from

open class ModSetSync(
  eventBus: EventBus, private val modifierDataStore: CartRepository,
  batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : ConfiguredTask<List<ModifierSet>>(eventBus, batchExecutor, postExecutionThread) {

  private val scheduler: Scheduler = from(batchExecutor)

  private fun registerModSetListener(emitter: Emitter<ModifierSet>) {
    // The non-null assertion throws if taskConfig is null here, while unregistering uses a safe
    // call and silently skips.
    val modSetListener = taskConfig!!.subscribeWithHandlers(ModSetResult::class.java,
      scheduler, scheduler, object : Subscriber<ModSetResult>() {
      override fun onNext(value: ModSetResult?) {
        if (isUnsubscribed) {
          return
        }
        // A false or null flag drops the event even when it carries a set.
        if (value?.flag == true && value.value != null) {
          value.value?.let{
            Logger3.log("ItemModifier Event ModSet id: %s", it.clientId)
            emitter.onNext(it)
          }
        }
      }

      override fun onCompleted() {
        emitter.onCompleted()
      }

      override fun onError(e: Throwable) {
        emitter.onError(e)
      }
    })
    // Unregisters the listener when the Observable is unsubscribed.
    emitter.setCancellation { unregisterModSetListener(modSetListener) }
  }

  private fun unregisterModSetListener(modSetListener: Subscription) {
    taskConfig?.unsubscribe(ModSetResult::class.java,modSetListener)
  }

  private fun uploadModSet(set: ModifierSet?): Observable<List<ModifierSet>> {
    // A set with no clientId is not saved and becomes a null element downstream.
    return if (set == null || set.clientId == null)
      Observable.just(null)
    else
      modifierDataStore.saveCarts(listOf(set)).map { list -> logModSetFinish(list) }
  }

  /**
   * Only logs; the list is returned unchanged, including when it is null or empty.
   */
  private fun logModSetFinish(list: List<ModifierSet>?): List<ModifierSet>? {
    if (list != null) {
      list.firstOrNull()?.let { set ->
        Logger3.log("ItemModifier Event ModSet Finish with id: %s", set.clientId)
      }
    }
    return list
  }

  override fun createTask(): Observable<List<ModifierSet>> {
    // concatMap keeps saves in arrival order with at most one running at a time.
    return Observable.create<ModifierSet>({emitter-> registerModSetListener(emitter) }, Emitter.BackpressureMode.BUFFER)
      .concatMap { set-> uploadModSet(set) }
  }
}
