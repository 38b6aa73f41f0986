/*
 * Shows a titled dialog that wraps a StartDrawerSessionView prefilled with the initial amount. The
 * view's two callbacks are passed on to the optional caller listener. Either callback, a chosen
 * amount or close, also dismisses the dialog.
 */
package app.printing

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.cashdrawer.AmountKeypadCallback
import app.cashdrawer.StartDrawerSessionView
import com.ocha.mobile.vn.R
import java.math.BigDecimal

/**
 * Dialog Starting cash with StartDrawerSessionView
 */
object StartingCashDialogs {
    fun showStartingCashDialog(
        context: Context,
        initAmount: BigDecimal,
        listener: AmountKeypadCallback?
    ) {
        val startCashView = StartDrawerSessionView.createView(
            context
        )
        startCashView.setDefaultStartingCash(initAmount)
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.oc_button_start_drawer)
            .setView(startCashView)
            .create()
        // The listener is set after create() so it can capture the dialog. The dialog is dismissed
        // even when the caller's listener is null.
        startCashView.setDialogListener(object : AmountKeypadCallback {
            override fun onAmountChanged(initAmount: BigDecimal) {
                listener?.onAmountChanged(initAmount)
                dialog.dismiss()
            }

            override fun close() {
                listener?.close()
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
