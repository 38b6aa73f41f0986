/*
 * Turns each list of modifier-item links published as a SuggestionListValue event into a save of
 * the modifier set those links belong to. createTask wraps the listener registration in a buffered
 * Observable and handles the lists one at a time through concatMap. For each list, the set id
 * comes from the first link; the set is fetched, its itemLinks are replaced and it is saved again.
 * The first saved set is emitted, or null when the list, the set or the save response is empty.
 * Cancelling the downstream subscription unregisters the listener from taskConfig.
 */
package app.factory

import app.event.EventBus
import app.modifier.model.ModifierItemLink
import app.modifier.model.ModifierSet
import app.order2.Logger3
import app.result.SuggestionListValue
import app.task.ConfiguredTask
import cart.repository.CartRepository
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers.from

class ItemSetSync(
  eventBus: EventBus, private val modifierDataStore: CartRepository,
  batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : ConfiguredTask<ModifierSet>(eventBus, batchExecutor, postExecutionThread) {

  /**
   * The same scheduler is passed for both scheduler arguments of the listener subscription.
   */
  private val scheduler = from(batchExecutor)

  private fun registerItemSetListener(emitter: Emitter<List<ModifierItemLink>>) {
    // The returned Subscription is kept so the cancellation hook can hand it back to
    // taskConfig.unsubscribe.
    val itemSetSubscription = taskConfig.subscribeWithHandlers(SuggestionListValue::class.java,
      scheduler, scheduler, object : Subscriber<SuggestionListValue>() {
      override fun onNext(value: SuggestionListValue?) {
        // Drops events that arrive after this subscriber has been unsubscribed, so a cancelled
        // emitter receives nothing more.
        if (isUnsubscribed) {
          return
        }
        value?.let {
          if (it.value != null) {
            Logger3.log("ItemModifier Event ModItemSet size: %s", it.value.size)
            emitter.onNext(it.value)
          }
        }
      }

      override fun onCompleted() {
        emitter.onCompleted()
      }

      override fun onError(e: Throwable?) {
        e?.let { emitter.onError(it) }
      }
    })
    // Runs when the Observable is unsubscribed; without it the listener would stay registered with
    // taskConfig.
    emitter.setCancellation { unregisterItemSetListener(itemSetSubscription) }
  }

  private fun unregisterItemSetListener(itemSetSubscription: Subscription) {
    taskConfig.unsubscribe(SuggestionListValue::class.java, itemSetSubscription)
  }

  private fun uploadItemSet(list: List<ModifierItemLink>?): Observable<ModifierSet> {
    // An empty list gives a null item and is treated the same as a null list.
    val item = list?.firstOrNull()
    if (list == null || item == null) {
      Logger3.log("ItemModifier Event ItemSet can't execute cause this item set binding list is NULL!!! ")
      return Observable.just(null)
    }
    // Only the first link's modSetClientId is read, so every link in one event is saved under that
    // one set.
    val setId = item.modSetClientId
    return modifierDataStore.fetchCartById(setId, false)
      .concatMap { set -> updateItemSet(setId, list, set) }
  }

  private fun updateItemSet(setId: String, list: List<ModifierItemLink>, set: ModifierSet?): Observable<ModifierSet> {
    // Proceeds only when the fetch returned a set with a non-null clientId; the new list replaces
    // itemLinks outright.
    set?.clientId?.let {
      set.itemLinks = list
      return modifierDataStore.saveCarts(listOf(set))
        .map { resultSet -> extractItemSetResponse(setId, resultSet) }
    }
    Logger3.log("ItemModifier Event ItemSet can't execute cause this mod set can't find!!! set id: %s", setId)
    return Observable.just(null)
  }

  private fun extractItemSetResponse(setId: String, list: List<ModifierSet>?): ModifierSet? {
    val set = list?.firstOrNull()
    if (set == null) {
      Logger3.log("ItemModifier Event ItemSet upload to server but get NULL response list! set id: %s", setId)
      return null
    }
    Logger3.log("ItemModifier Event ItemSet upload to server success! set id: %s", setId)
    return set
  }

  override fun createTask(): Observable<ModifierSet> {
    // BUFFER keeps lists that arrive while an upload is running, and concatMap starts the next
    // upload only after the previous one completes.
    return Observable.create<List<ModifierItemLink>>({ emitter -> registerItemSetListener(emitter) }, Emitter.BackpressureMode.BUFFER)
      .concatMap { list -> uploadItemSet(list) }
  }
}
