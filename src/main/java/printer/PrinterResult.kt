package printer

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

/** The label printer and the client ids of the items bound to it. */
class PrinterResult {
    var printer: Printer? = null
    var clientIds: List<String>? = null
    /** The bound items' client ids, as the printer collection keeps them. */
    val bonding: ArrayList<String>? get() = clientIds?.let { ArrayList(it) }
}
