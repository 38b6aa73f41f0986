/*
 * Data event that carries a Printer and passes it to ValueHolder.
 */
package labelprinter

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import app.result.ValueHolder

data class LabelPrinterEvent(val printer: Printer) : ValueHolder<Printer>(printer)
