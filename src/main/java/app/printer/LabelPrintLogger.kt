/*
 * Callback implementation that ignores every label print result it receives.
 */
package app.printer

import app.callback.FiveStringCallback

class LabelPrintLogger : FiveStringCallback
{
   override fun onResult(printLabel: String, category: String?, detail: String?, value: String, printerType: String)
   {
      // Intentionally a no-op.
   }
}
