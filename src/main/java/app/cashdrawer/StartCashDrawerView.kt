/*
 * A cash drawer start screen with an editable starting cash row and a start button that opens a
 * confirm dialog. On OK, the entered price goes to the registered AmountKeypadCallback, or a
 * failure toast shows if no callback is set. Cancel calls the callback's close. Both lateinit
 * views must be assigned before initView or setDefaultStartingCash is used.
 */
package app.cashdrawer

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.printing.ToastUtil
import app.util.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView
import com.ocha.mobile.vn.R
import java.math.BigDecimal

open class StartCashDrawerView : FrameLayout {

    constructor(context: Context) : super(context)

    /**
     * Starts at zero, so initView shows 0 unless setDefaultStartingCash ran first.
     */
    private var defaultStartingCash = BigDecimal.ZERO
    /**
     * Stops repeated taps from stacking confirm dialogs; it is reset whenever the dialog is dismissed.
     */
    private var dialogShowing = false

    lateinit var editTxtStartingCash: OcTitlePriceEditRowView
    lateinit var btnDrawer: OcTextView

    private var dialogListener: AmountKeypadCallback? = null

    /**
     * Copies the default into the row's price once; later defaults arrive through
     * setDefaultStartingCash as formatted text.
     */
    fun initView() {
        editTxtStartingCash.visibility = View.VISIBLE
        btnDrawer.setText(R.string.oc_button_start_drawer)
        editTxtStartingCash.price = defaultStartingCash

        btnDrawer.setOnClickListener { view ->
            showConfirmDialog(view)
        }
    }

    fun setDefaultStartingCash(defaultStartingCash: BigDecimal) {
        this.defaultStartingCash = defaultStartingCash;
        // Posted to the view's message queue, so the formatted text is written on the UI thread
        // once the queue reaches it.
        post {
            editTxtStartingCash.setContent(MoneyFormatter.formatMoneyWithSymbol(this.defaultStartingCash))
        }
    }

    fun setDialogListener(dialogListener: AmountKeypadCallback) {
        this.dialogListener = dialogListener
    }

    private fun showConfirmDialog(view: View) {
        if(!dialogShowing) {
            dialogShowing = true
            val alert = AlertDialog.Builder(view.context)
                    .setMessage(R.string.oc_button_confirm_start_drawer)
                    .setPositiveButton(R.string.oc_button_ok, { dialog, _ ->
                        val dialogListener = dialogListener
                        // The local copy lets the null check smart-cast the mutable field.
                        if (dialogListener != null) {
                            dialogListener.onAmountChanged(editTxtStartingCash.price)
                        }else {
                            ToastUtil.showToast(R.string.oc_label_starting_cash_drawer_session_failed)
                        }
                        dialogShowing = false
                    })
                    .setNegativeButton(R.string.oc_button_cancel, { dialog, _ ->
                        dialogShowing = false
                        val dialogListener = dialogListener
                        dialogListener?.close()
                    })
                    .create()
            // Covers dismissal by back press or an outside tap, which runs neither button handler,
            // so the guard cannot stay stuck at true.
            alert.setOnDismissListener { dialogShowing = false }
            alert.show()
        }
    }
}
