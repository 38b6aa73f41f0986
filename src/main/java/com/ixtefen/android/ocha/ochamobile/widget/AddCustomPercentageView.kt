/*
 * Shows a bottom sheet where the user keys in a percentage, and hands that value to a listener on
 * confirm. The Add control is enabled only while the value is above zero. The lateinit views must
 * be assigned and initBottomSheet called before show, hide or any input method runs. The input
 * methods edit the field's text, and a text watcher re-evaluates the Add state after each change.
 * Show makes the container visible and expands the sheet, hide moves the sheet to hidden, and the
 * sheet callback then sets the container to GONE.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ocha.mobile.vn.R
import app.order2.StringUtils
import java.math.BigDecimal

open class AddCustomPercentageView(context: Context, attributeSet: AttributeSet?) :
    CoordinatorLayout(context, attributeSet) {

    /**
     * Receives the entered value when confirm runs; it is not called if no listener has been set.
     */
    interface OnPercentageConfirmListener {
        fun onConfirm(percentage: BigDecimal)
    }

    /**
     * These views are read in initBottomSheet and show, so using one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mImageAdd: View
    lateinit var mBottomSheetAddCustomAmountView: BottomSheetBehavior<View>
    lateinit var mShade: View
    lateinit var mBtnAdd: View
    lateinit var mEditPercentage: OcPercentageEditText
    private var listener: OnPercentageConfirmListener? = null

    fun initBottomSheet() {
        mBottomSheetAddCustomAmountView =
            BottomSheetBehavior.from(findViewById(R.id.om_content))
        mBottomSheetAddCustomAmountView.isHideable = true
        mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetAddCustomAmountView.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                when (newState) {
                    // A drag is turned straight back into the expanded state, so the user cannot
                    // swipe the sheet away; it closes only through hide().
                    BottomSheetBehavior.STATE_DRAGGING -> mBottomSheetAddCustomAmountView.state =
                        BottomSheetBehavior.STATE_EXPANDED
                    // The shade is cleared as soon as the sheet starts settling; show fades it
                    // back in.
                    BottomSheetBehavior.STATE_SETTLING -> mShade.alpha = 0f
                    // Reaching the hidden state is what removes the container from layout, since
                    // hide() itself only changes the sheet state.
                    BottomSheetBehavior.STATE_HIDDEN -> visibility = View.GONE
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }
        })
        // A click that reaches this container, like one on the cancel view, closes the sheet
        // without notifying the listener.
        setOnClickListener { v: View? -> hide() }
        findViewById<View>(R.id.om_cancel).setOnClickListener { v: View ->
            hide()
        }
        mEditPercentage.setHint("0%")
        mEditPercentage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Add is enabled only for a value strictly greater than zero; zero leaves it
                // disabled and the icon dimmed to 0.3 alpha.
                if (mEditPercentage.percentage.compareTo(BigDecimal.ZERO) > 0) {
                    mBtnAdd.isEnabled = true
                    mImageAdd.alpha = 1f
                } else {
                    mBtnAdd.isEnabled = false
                    mImageAdd.alpha = 0.3f
                }
            }
        })
        mBtnAdd.isEnabled = false
        mImageAdd.alpha = 0.3f
    }

    /**
     * Setting the text fires the watcher, so Add is disabled again just as in resetInput.
     */
    fun clearPercentage() {
        mEditPercentage.setText("")
    }

    fun appendText(textView: TextView) {
        mEditPercentage.append(textView.text)
    }

    fun resetInput() {
        mEditPercentage.setText("")
    }

    fun confirm() {
        // The listener gets the current value only if one is set; the sheet hides either way.
        if (listener != null) {
            val percentage = mEditPercentage.percentage
            listener!!.onConfirm(percentage)
        }
        hide()
    }

    fun appendDecimalPoint() {
        val digits = mEditPercentage.text.toString()
        // Example: empty text becomes "0.", "12" becomes "12.", and "12.5" is left unchanged, so
        // the text holds at most one point.
        if (digits.isEmpty()) {
            mEditPercentage.append("0.")
        } else if (!digits.contains(".")) {
            mEditPercentage.append(".")
        }
    }

    fun deleteLastDigit() {
        val percentageEdit = mEditPercentage.text.toString()
        // Drops the last character, so "12.5" becomes "12."; empty text is left as is.
        if (!StringUtils.isEmpty(percentageEdit)) {
            val percentageRemoveDigit = percentageEdit.substring(0, percentageEdit.length - 1)
            mEditPercentage.setText(percentageRemoveDigit)
        }
    }

    fun show() {
        // Clearing the text and resetting Add here means a reopened sheet never shows the previous
        // entry.
        mEditPercentage.setText("")
        mBtnAdd.isEnabled = false
        mImageAdd.alpha = 0.3f
        visibility = VISIBLE
        // The sheet expands 300 ms after the container becomes visible, while the shade fades in
        // over 1000 ms.
        postDelayed({ mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_EXPANDED }, 300)
        mShade.alpha = 0f
        mShade.animate().alpha(1f).setDuration(1000).start()
    }

    fun hide() {
            mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setListener(listener: OnPercentageConfirmListener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        findViewById<OcTextView>(R.id.om_title_text).text = title
    }

}
