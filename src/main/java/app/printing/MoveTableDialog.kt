/*
 * Shows a two-button confirmation dialog on a fixed layout and fills the title and buttons from
 * constructor values. Each label can come from a string or a resource id, and a non-empty string
 * wins over the id. Both buttons run their optional listener and then dismiss the dialog. A new
 * view and dialog are built on every show call.
 */
package app.printing

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import androidx.core.content.ContextCompat
import app.order2.StringUtils
import com.ocha.mobile.vn.R
import android.widget.TextView

open class MoveTableDialog(
    private var activity: Activity,
    private var titleText: String = "",
    private var titleResId: Int = 0,
    private var positiveText: String = "",
    private var positiveResId: Int = 0,
    private var positiveHighlight: Int = 0,
    private var positiveListener: View.OnClickListener? = null,
    private var negativeText: String = "",
    private var negativeColor: Int = 0,
    private var negativeResId: Int = 0,
    private var negativeListener: View.OnClickListener? = null,
    private var titleColor: Int = 0,
    private var customView: View? = null,
    private var cancelable: Boolean = true
) {

    fun show() {
        val view = activity.layoutInflater.inflate(R.layout.om_dialog_move_table, null, false)

        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(cancelable)
            .create()

        val titleView = view.findViewById<TextView>(R.id.oc_text_move_table)
        // If the title string is empty and titleResId is 0, neither branch runs, so the title
        // keeps the layout's text.
        when {
            !StringUtils.isEmpty(titleText) -> {
                titleView.text = titleText
            }
            titleResId != 0 -> {
                titleView.setText(titleResId)
            }
        }

        // Negative/cancel button
        val negativeButton = view.findViewById<TextView>(R.id.oc_btn_cancel)
        when {
            !StringUtils.isEmpty(negativeText) -> {
                negativeButton.text = negativeText
            }
            negativeResId != 0 -> {
                negativeButton.setText(negativeResId)
            }
            else -> {
                // Only the negative button is hidden when it has no label. The positive button is
                // always shown and keeps the layout's text.
                negativeButton.visibility = View.GONE
            }
        }
        // negativeColor goes straight to setTextColor, so it must be a resolved color int, not a
        // resource id. A value of 0 keeps the layout's color.
        if (negativeColor != 0) {
            negativeButton.setTextColor(negativeColor)
        }
        negativeButton.setOnClickListener {
            negativeListener?.onClick(it)
            dialog.dismiss()
        }

        // Positive button
        val positiveButton = view.findViewById<TextView>(R.id.oc_btn_yes)
        // positiveHighlight is only a flag: any non-zero value selects the oc_red resource color.
        if (positiveHighlight != 0) {
            positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.oc_red))
        }
        when {
            !StringUtils.isEmpty(positiveText) -> {
                positiveButton.text = positiveText
            }
            positiveResId != 0 -> {
                positiveButton.setText(positiveResId)
            }
        }
        positiveButton.setOnClickListener {
            positiveListener?.onClick(it)
            dialog.dismiss()
        }

        dialog.show()
    }
}
