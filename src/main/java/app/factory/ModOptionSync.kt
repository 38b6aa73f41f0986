/*
 * Saves a list of modifier groups as the options of a modifier set. uploadOptionList fetches the
 * set by its client id, replaces its options with the given list, saves it and emits the first
 * saved set. When the fetched set or its clientId is null, or the save returns nothing, null is
 * emitted instead. The source built in createTask never calls its emitter, so the task stream
 * carries no lists and uploadModOptions receives nothing from it.
 */
package app.factory

import app.event.EventBus
import app.modifier.model.ModifierGroup
import app.modifier.model.ModifierSet
import app.order2.Logger3
import app.task.ConfiguredTask
import cart.repository.CartRepository
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers.from

open class ModOptionSync(
  eventBus: EventBus, private val modifierDataStore: CartRepository,
  batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : ConfiguredTask<ModifierSet>(eventBus, batchExecutor, postExecutionThread) {

  private val scheduler = from(batchExecutor)

  // Emits nothing; options are uploaded through uploadOptionList
  private fun emitNothing(emitter: Emitter<List<ModifierGroup>>) {
  }

  /**
   * Public entry point; the save starts only after fetchCartById emits, because the save is
   * chained through concatMap.
   */
  fun uploadOptionList(optionList: List<ModifierGroup>, modSetClientId: String): Observable<ModifierSet> {
    return modifierDataStore.fetchCartById(modSetClientId, false)
      .concatMap { set -> applyOptionList(modSetClientId, optionList, set) }
  }

  private fun applyOptionList(modSetId: String?, optionList: List<ModifierGroup>, set: ModifierSet?): Observable<ModifierSet> {
    val str = modSetId
    // Covers both a set that was not found and one without a clientId.
    if (set?.clientId == null) {
      Logger3.log("ItemModifier Event ModOption can't execute cause this Option's ModSet is invalid!!! set id: %s", str)
      return Observable.just(null)
    }
    // The given list replaces the existing options; options left out of the list are not kept.
    set.options = optionList
    return modifierDataStore.saveCarts(listOf(set))
      .map { list -> extractModOptionResponse(str, list) }
  }

  private fun uploadModOptions(list: List<ModifierGroup>?): Observable<ModifierSet> {
    // Null and empty lists both yield a null result without touching the repository.
    if (list == null || list.firstOrNull() == null) {
      return Observable.just(null)
    }
    // The target set is taken from the first group's modSetClientId.
    return uploadOptionList(list, list.first().modSetClientId)
  }

  private fun extractModOptionResponse(modSetId: String?, list: List<ModifierSet>?): ModifierSet? {
    val str = modSetId
    val itemSet = list?.firstOrNull()
    if (itemSet == null) {
      Logger3.log("ItemModifier Event ModOption upload to server but get NULL response list! set id: %s", str)
      return null
    }
    Logger3.log("ItemModifier Event ModOption upload to server success! set id: %s", str)
    return itemSet
  }

  override fun createTask(): Observable<ModifierSet> {
    // No list ever reaches uploadModOptions through this stream.
    return Observable.create<List<ModifierGroup>>({ emitter -> emitNothing(emitter) }, Emitter.BackpressureMode.BUFFER)
      .concatMap { list -> uploadModOptions(list) }
  }
}
