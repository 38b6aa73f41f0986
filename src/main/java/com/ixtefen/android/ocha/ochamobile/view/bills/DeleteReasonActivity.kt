/*
 * Lets the user pick why an item is being deleted: one of three preset reasons, or their own text.
 * The choice is returned to the caller as a string extra under CART_EDIT_DELETE_REASON. The four
 * options act like a radio group: choosing one deselects the others and updates reason, and the
 * delete button is enabled only while reason is non-empty. setupReasonInput must run after the
 * lateinit views are assigned. It attaches the text listener and preselects the accidental-add
 * reason. confirm finishes with result -1 and the extra, while cancel and back finish with result
 * 0.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.ixtefen.android.ocha.commonui.widget.OcSelectionEditText
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.ochamobile.view.base.BaseActivity
import com.ocha.mobile.vn.R
import app.presenter.BasePresenter
import app.presenter.BaseView

open class DeleteReasonActivity : BaseActivity<BasePresenter<BaseView>>() {
    lateinit var mBtnDelete: OcTextView
    /**
     * Holds the string that confirm returns. Preset choices store a localized label, and the other
     * field stores its trimmed text.
     */
    private var reason: String? = null
    lateinit var mReasonAccidentalAdd: OcSelectionTextView
    lateinit var mReasonCancelledOrder: OcSelectionTextView
    @JvmField
    var reasonMode = 0
    lateinit var mReasonOther: OcSelectionEditText
    lateinit var mReasonReturnedItem: OcSelectionTextView

    /**
     * Result 0 carries no intent, so the caller gets no reason.
     */
    fun cancel() {
        setResult(0)
        finish()
    }

    fun confirm() {
        val intent = Intent()
        intent.putExtra("CART_EDIT_DELETE_REASON", reason)
        // -1 is the value of Activity.RESULT_OK, which a caller checks before reading the extra.
        setResult(-1, intent)
        finish()
    }

    fun onReason(view: View) {
        when (view.id) {
            // The free-text option is selected only when its trimmed text is non-empty. Otherwise
            // the previous selection and reason are kept.
            R.id.oc_edit_reason_other -> {
                // The trim predicate removes leading and trailing characters at or below a space,
                // which covers control characters as well as spaces.
                val trim: String = mReasonOther.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(trim)) {
                    reason = trim
                    mReasonAccidentalAdd.isSelected = false
                    mReasonCancelledOrder.isSelected = false
                    mReasonReturnedItem.isSelected = false
                    mReasonOther.isSelected = true
                }
            }
            R.id.oc_text_reason_accidental_add -> {
                mReasonAccidentalAdd.isSelected = true
                mReasonCancelledOrder.isSelected = false
                mReasonReturnedItem.isSelected = false
                mReasonOther.isSelected = false
                reason = getString(R.string.oc_label_accidental_add)
            }
            R.id.oc_text_reason_cancelled_order -> {
                mReasonAccidentalAdd.isSelected = false
                mReasonCancelledOrder.isSelected = true
                mReasonReturnedItem.isSelected = false
                mReasonOther.isSelected = false
                reason = getString(R.string.oc_label_canceled_order)
            }
            R.id.oc_text_reason_returned_item -> {
                mReasonAccidentalAdd.isSelected = false
                mReasonCancelledOrder.isSelected = false
                mReasonReturnedItem.isSelected = true
                mReasonOther.isSelected = false
                reason = getString(R.string.oc_returned_item)
            }
        }
        // Runs after every branch, including an ignored tap on an empty other field.
        updateDeleteButton()
    }

    /**
     * Routes the back press through cancel so the caller still receives a result of 0.
     */
    override fun onBackPressed() {
        cancel()
    }

    fun setupReasonInput() {
        mReasonOther.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(charSequence: Editable) {
                // Every edit replaces reason with the trimmed text. If the field is emptied,
                // reason becomes empty and the delete button is disabled.
                reason = charSequence.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(reason)) {
                    if (mReasonOther.isSelected) {
                        mReasonOther.isSelected = false
                    }
                } else {
                    mReasonAccidentalAdd.isSelected = false
                    mReasonCancelledOrder.isSelected = false
                    mReasonReturnedItem.isSelected = false
                    mReasonOther.isSelected = true
                }
                updateDeleteButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        })
        // Preselects the accidental-add reason so a reason is set before the user makes any
        // choice. The delete button's state is not updated here.
        mReasonAccidentalAdd.isSelected = true
        mReasonCancelledOrder.isSelected = false
        mReasonReturnedItem.isSelected = false
        mReasonOther.isSelected = false
        reason = getString(R.string.oc_label_accidental_add)
    }

    private fun updateDeleteButton() {
        // Accessing any lateinit view before it is assigned throws
        // UninitializedPropertyAccessException.
        mBtnDelete.isEnabled = !TextUtils.isEmpty(reason)
    }

    companion object {
        /** The result extra that holds the chosen reason. */
        const val EXTRA_REASON = "CART_EDIT_DELETE_REASON"
    }
}
