/*
 * Keeps an in-memory cache of ModifierSets keyed by clientId. The cache is seeded by a remote
 * fetch and then kept current from the cart stream. Construction starts the pipeline on a
 * scheduler built from the background executor: the remote list fills the cache, then each set
 * from fetchCart is stored, cut down to its enabled options, and removed again if the set itself
 * is not enabled. Readers get copies through getModifier, and all cache access locks on the map.
 * unsubscribe and restart manage the single active subscription.
 */
package modifier

import cart.repository.CartRepository
import executor.BackgroundExecutor
import util.Logger
import app.modifier.model.ModifierSet
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.PublishSubject
import rx.schedulers.Schedulers as ExecutorSchedulers

class ModifierManager(private val modifierDataStore: CartRepository,
                      batchExecutor: BackgroundExecutor) {

    private var subscription: Subscription? = null
    /**
     * Shared by the background pipeline and getModifier callers, so every access locks on this
     * map.
     */
    private val modifierCache: LinkedHashMap<String, ModifierSet> = LinkedHashMap()
    private val changes: PublishSubject<String> = PublishSubject.create()
    private val scheduler: Scheduler = ExecutorSchedulers.from(batchExecutor)

    /**
     * This is a getter, so each access builds a new fetchCart chain.
     */
    private val eventStream: Observable<ModifierSet?>
        get() {
            return modifierDataStore.fetchCart()
                    .observeOn(scheduler)
                    .concatMap { applyUpdate(it) }
        }

    init {
        this.subscribe()
    }

    private fun applyUpdate(modifier: ModifierSet?): Observable<ModifierSet?> {
        if (modifier == null) {
            Logger.log("ItemModifier Manager monitor encounter some invalid object !! NULL")
            // A null set still emits, so the stream goes on with null passed downstream.
            return Observable.just(null)
        }

        synchronized(modifierCache) {
            val original = modifierCache[modifier.clientId]
            Logger.log("ItemModifier Manager monitor and update set: %s original: %s", modifier.toString(), original?.toString())

            modifierCache.put(modifier.clientId, modifier)
            // keep only the enabled options of the cached set
            val update = modifierCache[modifier.clientId]?.also {
                it.options = it.options?.filter { opt -> opt?.enabled == true }
            }

            // a missing or disabled set is dropped from the cache
            if (update?.enabled != true) {
                modifierCache.remove(modifier.clientId)
            }

            Logger.log("ItemModifier Manager monitor and update set after: %s", update)
            // The filtered set is emitted even when it was removed, so downstream also sees
            // disabled sets.
            return Observable.just(update)
        }
    }

    private fun subscribe() {
        // Any earlier subscription is cancelled first, so only one pipeline feeds the cache.
        unsubscribe()

        // The cart stream starts only after loadInitialSet has seeded the cache. An error is
        // logged and ends the subscription, and only restart resumes it.
        subscription = modifierDataStore.fetchCartListRemote(true)
                .observeOn(scheduler)
                .map { loadInitialSet(it) }
                .concatMap { syncEvents(it) }
                .subscribe({ this.logSuccess(it) }, { this.logError(it) })

        Logger.log(" ItemModifier started Manager done! ")
    }

    fun unsubscribe() {
        subscription?.unsubscribe()
        subscription = null
    }

    fun copy(modifier: ModifierSet?): ModifierSet? {
        // Callers get a new ModifierSet filled by copySetFrom (options and item links too), not the
        // cached instance.
        return modifier?.let { ModifierSet().also { modifier -> modifier.copySetFrom(it) } }
    }

    fun getModifier(cid: String): ModifierSet? {
        synchronized(modifierCache) {
            val modifier = modifierCache[cid]
            Logger.log("ItemModifier Manager get specific set: %s", modifier?.clientId ?: "NULL for $cid")
            // The copy is taken while the lock is held, so no update can run during the copy.
            return copy(modifier)
        }
    }

    fun restart() {
        unsubscribe()
        subscribe()
    }

    private fun syncEvents(unused: List<ModifierSet>?): Observable<ModifierSet?> {
        return eventStream
                .doOnNext { this.notifyChanged(it) }
    }

    private fun loadInitialSet(list: List<ModifierSet>?): List<ModifierSet>? {
        // A null or empty list leaves the cache untouched.
        if (list?.firstOrNull() == null) {
            Logger.log("ItemModifier Manager init with EMPTY set list!! ")
            return list
        }
        synchronized(modifierCache) {
            for (modifierSet in list) {
                // A later duplicate clientId overwrites an earlier one. Sets are cached unfiltered
                // here, unlike in applyUpdate.
                modifierCache.put(modifierSet.clientId, modifierSet)
            }
        }
        Logger.log("ItemModifier Manager init with set list size: %s", list.size)
        return list
    }

    private fun notifyChanged(it: ModifierSet?) {
        changes.onNext("change")
    }

    private fun logSuccess(modifier: ModifierSet?) {
        Logger.log("ItemModifier Manager success process one event... ")
    }

    private fun logError(e: Throwable) {
        Logger.error(e)
    }
}
