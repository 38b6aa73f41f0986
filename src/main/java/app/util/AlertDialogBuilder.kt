/*
 * Collects dialog options, some directly in a platform AlertDialog.Builder and some in fields.
 * Message, title and cancelable go straight to the builder. Button texts, the positive color, the
 * outside-touch flag and the positive action wait in fields until create wires them in. build and
 * the two listener aliases lead to the same code.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * A confirm dialog built step by step: message, title, the two buttons, what the positive button
 * does (it gets the button's view), and whether a tap outside or back closes it.
 */
class AlertDialogBuilder(private val context: Context?) {
    private val builder = AlertDialog.Builder(context)
    /**
     * A value of 0 means no button: create adds a button only for a nonzero string resource.
     */
    private var positiveText = 0
    private var negativeText = 0
    /**
     * A value of 0 keeps the platform's button color.
     */
    private var positiveColor = 0
    private var canceledOnTouchOutside = true
    private var onPositive: ((View) -> Unit)? = null

    fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

    fun setTitle(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun setPositiveButton(@StringRes text: Int) = apply { positiveText = text }

    fun setNegativeButton(@StringRes text: Int) = apply { negativeText = text }

    fun setPositiveButtonColor(@ColorRes color: Int) = apply { positiveColor = color }

    fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

    fun setCanceledOnTouchOutside(canceled: Boolean) = apply { canceledOnTouchOutside = canceled }

    fun setOnPositiveClick(listener: (View) -> Unit) = apply { onPositive = listener }

    fun setOnConfirmListener(listener: (View) -> Unit) = setOnPositiveClick(listener)

    fun setPositiveClickListener(listener: (View) -> Unit) = setOnPositiveClick(listener)

    fun create(): AlertDialog {
        if (positiveText != 0) {
            // The platform passes the dialog and the button id; the cast lets the callback receive
            // the tapped button's view, and the dialog still closes when onPositive is null.
            builder.setPositiveButton(positiveText) { dialog, which ->
                onPositive?.invoke((dialog as AlertDialog).getButton(which))
            }
        }
        if (negativeText != 0) {
            // A null listener makes the negative button only close the dialog.
            builder.setNegativeButton(negativeText, null)
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        if (positiveColor != 0 && context != null) {
            // Dialog buttons exist only once the dialog is shown, so the color is applied in the
            // show listener; a null context skips coloring.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, positiveColor))
            }
        }
        return dialog
    }

    fun build(): AlertDialog = create()
}
