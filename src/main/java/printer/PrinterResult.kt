package printer

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

/** The label printer and the client ids of the items bound to it. */
class PrinterResult {
    var printer: Printer? = null
    var clientIds: List<String>? = null
}
