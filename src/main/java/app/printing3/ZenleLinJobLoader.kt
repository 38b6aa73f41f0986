/*
 * Completes a kitchen print job with its target printers and its item-to-printer map.
 * prepareKitchenJob defers to resolveCartPrinters, which rejects a job without a non-blank cart
 * id. It then calls loadPrinterBindings to get the remote printers, with the default printer
 * appended, and a map from printer id to record clientIds. That map is built from orders fetched
 * for the cart's item ids and the job's changed, added and removed item ids. The job is mutated in
 * place and re-emitted, or null is emitted when no printer list is available.
 */
package app.printing3

import app.delivery.order.DeliveryOrderRepository
import app.order2.Logger3
import app.order2.StringUtils
import app.printing.repository.PrintingService
import app.printing2.PrinterJob
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.Observable

class ZenleLinJobLoader(
  private val itemDataStore: DeliveryOrderRepository,
  private val printerDataStore: PrintingService
) {

  private fun loadPrinterBindings(job: PrinterJob): Observable<ItemPrinterBinding> {
    val d2Raw = printerDataStore.getAllRemote()
    val d2Default = printerDataStore.getDefault()
    val d2Pob = job.let {
      val cart = it.cart
      val cartItems = cart?.items
      Observable.just(cartItems).map {
        collectCartItemIds(it, job)
      }.concatMap { cur ->
        val printerBinding = HashMap<String, ArrayList<String>>()
        // An empty id set emits an empty map without querying the repository.
        if (cur != null && cur.isNotEmpty()) {
          itemDataStore.getOrdersByIds(cur.toList()).map {
            it?.forEach {
              val printer = it.printer
              if (printer != null && !StringUtils.isEmpty(printer.printerId)) {
                // Records with an empty or whitespace-only printer id are left out of the map.
                if (!StringUtils.isEmpty(printer.printerId.trim())) {
                  val list = printerBinding.get(printer.printerId)
                  if (list == null) {
                    printerBinding[printer.printerId] = ArrayList<String>().apply {
                      add(it.clientId)
                    }
                  } else {
                    list.add(it.clientId)
                  }
                }
              }
            }
            printerBinding
          }
        } else {
          Observable.just(printerBinding)
        }
      }
    }

    // Each combined emission creates a new binding, and the default printer is added to the list a
    // in place.
    return Observable.combineLatest(d2Raw, d2Default, d2Pob) { a, b, c ->
      a?.also { before -> b?.also { before.add(it) } }
      ItemPrinterBinding(a, c)
    }
  }

  private fun collectCartItemIds(kitchenCartItem: List<CartItem>?, printerJob: PrinterJob): HashSet<String> {
    return HashSet<String>().apply {
      kitchenCartItem?.forEach { add(it.itemId) }

      // combine with the additional info for this job
      printerJob.cartRules?.also {
        it.changedItems?.forEach { add(it.itemId) }
        it.addedItems?.forEach { add(it.itemId) }
        // Removed items are included, so their printers are covered by the map as well.
        it.removedItems?.forEach { add(it.itemId) }
      }
    }
  }

  private fun resolveCartPrinters(job: PrinterJob?): Observable<PrinterJob?> {
    val cartId = job?.cart?.clientId
    // A missing job, or a null or blank cart id, logs a warning and emits null.
    return if (job == null || cartId == null || cartId.isBlank()) {
      Logger3.warn("[Printer Log]: [Host] can't print invalid cart...")
      Observable.just(null)
    } else {
      loadPrinterBindings(job).map {
        val printerBinding = it?.printerBinding
        val allPrinter = it?.allPrinters

        if (allPrinter != null && allPrinter.isNotEmpty()) {
          // keep connected printers: the bound ones, or without bindings the first connected one if it is no kitchen printer
          val filteredPrinters = ArrayList<Printer>()

          for (ip in allPrinter) {
            // Only printers whose state status equals the connected id are considered.
            if (ip.printerState?.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
              if (printerBinding != null && printerBinding.isNotEmpty()) {
                if (printerBinding.containsKey(ip.clientId)) {
                  filteredPrinters.add(ip)
                }
              } else {
                // With no bindings the loop stops at the first connected printer. For example,
                // connected [K, R] where K is a kitchen printer keeps no printer at all.
                if (!ip.isKitchenPrinter) {
                  filteredPrinters.add(ip)
                }
                break
              }
            }
          }

          // An empty map is stored as null.
          job.allowedItemIds = if (printerBinding != null && printerBinding.isNotEmpty()) printerBinding else null
          job.items = filteredPrinters
          job
        } else {
          Logger3.warn("[Printer Log]: [Host] can't execute this kitchen print task as printer list is null ... " +
              "cart: ${job.cart?.clientId}  table: ${job.cart?.table?.let { "${it.areaName} - ${it.tableName}" }}")
          // Also reached when the printer list is empty, not just null.
          null
        }
      }
    }
  }

  fun prepareKitchenJob(kitchenCartJob: PrinterJob?): Observable<PrinterJob?> {
    Logger3.debug("[Printer Log]: [Host] replenish the missing printer list and item-printer mapping...")
    // Wrapping the job in just means resolveCartPrinters runs only when the result is subscribed
    // to.
    return Observable.just(kitchenCartJob).concatMap {
      resolveCartPrinters(it)
    }
  }
}
