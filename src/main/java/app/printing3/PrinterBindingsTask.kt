/*
 * Builds the printer list and a map from printer id to the item ids each printer must print, for
 * the cart and items set before load. createTask combines three sources: the remote printer list
 * with the default printer appended, and the map built from grid items. Only the first combination
 * is used. If any printer id in the map is missing from the remote printers' client ids, all
 * printers are fetched again with getAll. The map from that first pass is kept either way.
 * clearCart resets both inputs.
 */
package app.printing3

import app.grid.model.GridState
import app.order2.Logger3
import app.order2.StringUtils
import app.printing.repository.PrintingService
import app.task.RxTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable

/**
 * Reload printer to item bindings.
 */
class PrinterBindingsTask(
  private val stagingMenuData: GridState,
  private val printerDataStore: PrintingService,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : RxTask<ItemPrinterBinding>(batchExecutor, postExecutionThread) {

  private var cart: Cart? = null
  private var items: List<CartItem>? = null

  override fun createTask(): Observable<ItemPrinterBinding> {
    // Captured now, so a later setItems call does not change the ids used by this run.
    val curItems = items
    // Plain let rather than ?.let, so a null cart still runs the chain and the ids then come from
    // curItems alone.
    val binding = cart?.items.let {
      Observable.just<List<CartItem>>(it).map {
        // combine the given items with the cart items
        collectItemIds(curItems, it)
      }.map {
        // 1st task to group items and printer...
        groupItemsByPrinter(it)
      }
    }

    val allPrinter = printerDataStore.getAllRemote()
    val defaultPrinter = printerDataStore.getDefault()

    // Assigned inside the combine function and read in the concatMap below; take(1) lets only the
    // first combination through.
    var ap: List<Printer>? = null
    var pm: HashMap<String, ArrayList<String>>? = null

    return Observable.combineLatest(allPrinter, defaultPrinter, binding) { a, b, c ->
      a?.also { list -> b?.let { pob -> list.add(pob) } }

      var needToReload = false
      c?.also { pm ->
        if (pm.isNotEmpty()) {

          // id only for printer on server
          val ids = ArrayList<String>().apply {
            a?.forEach { add(it.clientId) }
          }

          // compare the printer list from server and printer list from printer binding
          needToReload = !containsAllPrinters(ids, pm.keys)
        }
      }

      ap = a
      pm = c

      needToReload
    }.take(1).concatMap {
      // ask for new printer data
      if (it) {
        Logger3.debug("[Printer Log]: need to sync all kitchen printer with server...")

        // error data to all printer will be "ap"
        printerDataStore.getAll().onErrorReturn { ap }.map { ItemPrinterBinding(it, pm) }
      } else {
        Observable.just(ItemPrinterBinding(ap, pm))
      }
    }
  }

  /**
   * Collects the item ids of both item lists.
   */
  private fun collectItemIds(curCartItems: List<CartItem>?, filteredCartItems: List<CartItem>?): HashSet<String> {
    // A set, so an item id present in both lists is counted once.
    return HashSet<String>().apply {
      curCartItems?.forEach { add(it.itemId) }
      filteredCartItems?.forEach { add(it.itemId) }
    }
  }

  /**
   * Group item ids by kitchen printer.
   */
  private fun groupItemsByPrinter(items: HashSet<String>?): HashMap<String, ArrayList<String>> {
    if (items != null && items.isNotEmpty()) {
      val map = HashMap<String, ArrayList<String>>()
      // Consumes the given set: each matched id is removed, so a second grid item with the same
      // clientId is not bound again.
      stagingMenuData.items?.forEach { item ->
        val printer = item.printer
        if (printer != null && !StringUtils.isEmpty(printer.printerId)) {
          // The id is removed before the trim check below, so an item whose printer id is only
          // whitespace is dropped and not bound.
          if (items.remove(item.clientId)) {
            if (!StringUtils.isEmpty(printer.printerId.trim())) {
              // Map keys use the untrimmed printerId.
              val list = map[printer.printerId]
              if (list == null) {
                ArrayList<String>().run {
                  add(item.clientId)
                  map.put(printer.printerId, this)
                }
              } else {
                list.add(item.clientId)
              }

              // stop as soon as every item has been bound
              if (items.isEmpty()) {
                // Returns early once every wanted id has been bound.
                return map
              }
            }
          }
        }
      }

      return map
    } else {
      // A null or empty set logs a warning and yields an empty map, which never triggers a reload.
      Logger3.warn("[Printer Log]: LoadCartItemKitchenPrinters: have no items to be printed")
    }

    return HashMap<String, ArrayList<String>>()
  }

  /**
   * True when every target id is in printerList, and true for an empty target set; each check is a
   * linear scan.
   */
  fun containsAllPrinters(printerList: ArrayList<String>, targetPrinters: Set<String>): Boolean {
    for (element in targetPrinters) {
      if (!printerList.contains(element)) {
        return false
      }
    }
    return true
  }

  override fun load(): Observable<ItemPrinterBinding> {
    return createTask()
  }

  fun setSavedItems(items: List<CartItem>?) {
    setItems(items)
  }

  /**
   * Resets both inputs, so the next run has no cart or extra items.
   */
  fun clearCart() {
    cart = null
    items = null
  }

  fun setCart(cart: Cart?) {
    this.cart = cart
  }

  fun setItems(items: List<CartItem>?) {
    this.items = items
  }
}
