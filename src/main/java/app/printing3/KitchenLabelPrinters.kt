/*
 * Pairs an optional mutable list of kitchen printers with one optional label printer, plus a
 * custom toString.
 */
package app.printing3

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

data class KitchenLabelPrinters(
  val kitchenList: MutableList<Printer>?,
  val labelPrinter: Printer?
) {

  override fun toString(): String {
    return "KitchenAndLabelPrinters(kitchenList=$kitchenList, labelPrinter=$labelPrinter)"
  }
}
