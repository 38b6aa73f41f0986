/*
 * Attaches ingredient lists to one option of a modifier set. A taskConfig listener forwards every
 * non-null ItemIngredient list from ModelListValue events into a buffered Observable, which
 * concatMap processes one list at a time. Each list is filtered to entries whose objectType equals
 * the mod-option usage id. The first remaining entry supplies the set id (itemCid) and the option
 * id (objectCid). The set is fetched, the filtered list is assigned to every option whose clientId
 * matches, and the whole set is saved. The first saved set is emitted, or null when the input, the
 * set, its options or the save response is missing. Cancelling the stream unregisters the
 * listener.
 */
package app.factory

import app.event.EventBus
import app.ingredient.model.ItemIngredient
import app.modifier.model.ModifierSet
import app.order2.Logger3
import app.result.ModelListValue
import app.task.ConfiguredTask
import cart.repository.CartRepository
import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers.from

class OptionIngredientSync(
  eventBus: EventBus, private val modifierDataStore: CartRepository,
  batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : ConfiguredTask<ModifierSet>(eventBus, batchExecutor, postExecutionThread) {

  private val scheduler = from(batchExecutor)

  private fun registerIngredientListener(emitter: Emitter<List<ItemIngredient>>) {
    val ingListener = taskConfig.subscribeWithHandlers(ModelListValue::class.java,
      scheduler, scheduler,
      object : Subscriber<ModelListValue>() {
        override fun onNext(listValue: ModelListValue?) {
          // Stops events that arrive after unsubscription from reaching the emitter.
          if (isUnsubscribed) {
            return
          }
          // A null value is dropped here; an empty list is forwarded and rejected in
          // uploadOptionIngredients.
          listValue?.value?.let { list ->
            Logger3.log("ItemModifier Event OptionIngredients size: %s", list.size)
            emitter.onNext(list)
          }
        }

        override fun onCompleted() {
          emitter.onCompleted()
        }

        override fun onError(e: Throwable?) {
          e?.let {
            emitter.onError(it)
          }
        }
      })
    // Unregisters the listener from taskConfig when the Observable is unsubscribed.
    emitter.setCancellation { unregisterIngredientListener(ingListener) }
  }

  private fun unregisterIngredientListener(ingListener: Subscription) {
    taskConfig.unsubscribe(ModelListValue::class.java, ingListener)
  }

  private fun uploadOptionIngredients(optionIngredients: List<ItemIngredient>?): Observable<ModifierSet> {
    if (optionIngredients == null || optionIngredients.firstOrNull() == null) {
      Logger3.log("ItemModifier Event OptionIngredients can't execute cause this option's ingredients list is NULL!!! ")
      return Observable.just(null)
    }
    // Entries of other usage types are discarded, so a list that is not empty can still end up
    // empty.
    val list = optionIngredients.filter { ii -> ii.objectType == IngredientUsageObjectType.IngredientUsage_MOD_OPT.id }
    if (list.isNullOrEmpty()) {
      Logger3.log("ItemModifier Event OptionIngredients can't execute cause this option's ingredients list is INVALID!!! ")
      return Observable.just(null)
    }
    // Only the first entry's ids are read; the remaining entries are saved under the same set and
    // option without their ids being checked.
    val modSetId = list.first().itemCid
    val optionId = list.first().objectCid
    // Unlike the other sync tasks, this fetch passes true as the second argument.
    return modifierDataStore.fetchCartById(modSetId, true)
      .concatMap { set -> updateOptionIngredientSet(modSetId, optionId, list, set) }
  }

  private fun updateOptionIngredientSet(setId: String, optionId: String?,
                                        optionIngredients: List<ItemIngredient>,
                                        set: ModifierSet?): Observable<ModifierSet> {
    set?.clientId?.let {
      // A set with null options takes the same not-found path as a missing set.
      set.options?.let { options ->
        // Attaches the ingredients to the matching option; the set is saved with all its options
        options.forEach { m ->
          if (m.clientId == optionId) {
            m.itemOptions = optionIngredients
          }
        }
        return modifierDataStore.saveCarts(listOf(set))
          .map { list -> extractUpdatedIngredientSet(setId, optionId, list) }
      }
    }
    Logger3.log("ItemModifier Event OptionIngredients can't execute cause this mod set can't find!!! set id: %s", setId)
    return Observable.just(null)
  }

  private fun extractUpdatedIngredientSet(setId: String, optionId: String?, list: List<ModifierSet>?): ModifierSet? {
    // An empty or null response list yields null rather than an error.
    val set = list?.firstOrNull()
    if (set == null) {
      Logger3.log("ItemModifier Event OptionIngredients upload to server but get NULL response list! set id: %s option: %s",
        setId, optionId)
      return null
    }
    Logger3.log("ItemModifier Event OptionIngredients upload to server success! set id: %s option: %s", setId, optionId)
    return set
  }

  override fun createTask(): Observable<ModifierSet> {
    // BUFFER holds lists that arrive while a save is in progress; concatMap runs the uploads in
    // order.
    return Observable.create<List<ItemIngredient>>({ emitter -> registerIngredientListener(emitter) }, Emitter.BackpressureMode.BUFFER)
      .concatMap { list -> uploadOptionIngredients(list) }
  }
}
