/*
 * Loads the menu items bound to one kitchen printer, sorted by lowercased name. The caller sets
 * the printer id with setKitchenPrinterId, and createTask then fetches that printer's binding
 * records from the printing service. The item ids in those records are matched against the
 * clientIds of the grid's items. A null printer id emits a null list, while null bindings emit an
 * empty list.
 */
package app.printing3

import app.grid.model.GridState
import app.item.model.Item
import app.printer.ItemPrinterBinding as ItemPrinter
import app.printing.repository.PrintingService
import app.task.RxTask
import executor.BackgroundExecutor
import executor.SchedulerProvider
import rx.Observable
import java.util.Locale

class KitchenPrinterItemLoader(
  private val printerDataStore: PrintingService,
  private val stagingMenuData: GridState,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : RxTask<List<Item>>(batchExecutor, postExecutionThread) {

  /**
   * Read when createTask builds the observable, so it must be set before then.
   */
  private var kitchenPrinterId: String? = null
  private var sortByName: Boolean = false

  public override fun createTask(): Observable<List<Item>> {
    return Observable.just(kitchenPrinterId).concatMap {
      loadPrinterRelations(it)
    }
  }

  private fun loadPrinterRelations(id: String?): Observable<List<Item>> {
    return if (id == null) {
      Observable.just(null)
    } else {
      printerDataStore.getBindings(id).concatMap {
        mapItemsForPrinter(it)
      }
    }
  }

  private fun mapItemsForPrinter(list: List<ItemPrinter>?): Observable<List<Item>> {
    return if (list != null) {
      // Holds item ids from the binding records; contains on this list is a linear scan per grid
      // item.
      val ids = ArrayList<String>(list.size)
      list.forEach { ids.add(it.itemId) }

      if (sortByName) {
        val listItems = ArrayList<Item>()
        stagingMenuData.items.forEach {
          if (ids.contains(it.clientId)) {
            // The tag is set on the result of copy() and holds the lowercased name that the sort
            // below compares.
            listItems.add(it.copy().apply {
              tag = it.name.lowercase(Locale.getDefault()) // for sorting
            })
          }
        }

        Observable.just(listItems.sortedWith(Comparator { o1, o2 -> compareValues(o1.tag, o2.tag) }))
      } else {
        // Keeps grid order while filtering, then sorts by name lowercased in the default locale;
        // sortedWith is stable, so equal names keep their grid order.
        Observable.just(stagingMenuData.items.filter {
          ids.contains(it.clientId)
        }.sortedWith(Comparator { o1, o2 ->
          compareValues(o1.name.lowercase(Locale.getDefault()), o2.name.lowercase(Locale.getDefault()))
        }))
      }
    } else {
      Observable.just(ArrayList<Item>())
    }
  }

  fun setKitchenPrinterId(kitchenPrinterId: String?) {
    this.kitchenPrinterId = kitchenPrinterId
  }
}
