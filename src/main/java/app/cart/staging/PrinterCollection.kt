/*
 * Holds the printers chosen by LoadPrinterCollectionTask; only kitchenPrinter and ocPrinter are
 * public properties.
 */
package app.cart.staging

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import printer.PrinterConfig

data class PrinterCollection(val kitchenPrinter: Printer?,
                             val ocPrinter: PrinterConfig?,
                             private val labelPrinter: Printer?,
                             private val labelItemsBonding: ArrayList<String>?)
