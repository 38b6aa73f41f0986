/*
 * Shows a dialog with cancel, discard and save buttons, built from a layout. Cancel only closes
 * it. Discard and save first call their optional listener and then close it. Each show call
 * inflates a new view and dialog, and cancelable controls whether the back key may dismiss it.
 */
package app.printing

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.ocha.mobile.vn.R
import android.widget.TextView

open class DiscardSaveCartDialog(
    private var activity: Activity,
    private var discardListener: View.OnClickListener? = null,
    private var saveListener: View.OnClickListener? = null,
    private var cancelable: Boolean = true
) {

    fun show() {
        val view = activity.layoutInflater.inflate(R.layout.om_dialog_discard_save_cart, null, false)
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(cancelable)
            .create()
        view.findViewById<TextView>(R.id.oc_btn_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<TextView>(R.id.oc_btn_discard).setOnClickListener {
            discardListener?.onClick(it)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.oc_btn_save).setOnClickListener {
            saveListener?.onClick(it)
            dialog.dismiss()
        }
        dialog.show()
    }
}
