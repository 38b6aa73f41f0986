/*
 * Pairs an optional printer list with an optional map from printer id to item ids, plus a custom
 * toString.
 */
package app.printing3

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

data class ItemPrinterBinding(
  val allPrinters: List<Printer>?,
  val printerBinding: Map<String, ArrayList<String>>?
) {
  override fun toString(): String {
    return "ItemBindingAndPrinters(allPrinter=$allPrinters, printerBinding=$printerBinding)"
  }
}
