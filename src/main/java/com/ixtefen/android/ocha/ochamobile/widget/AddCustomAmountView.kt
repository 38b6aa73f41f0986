/*
 * A bottom-sheet keypad takes either a money amount or a weight and hands the result to an
 * OnAmountListener. Keypad methods write each key into mEditPrice and, when showWeight is set,
 * also into mTextWeight, whose text keeps unit as a suffix that is stripped before any reading.
 * Views must be bound, setupBottomSheet called and the mode setters applied before updateLayout
 * picks a layout. show then expands the sheet, and confirm reports BigDecimal(weight) or the
 * parsed price.
 */
package com.ixtefen.android.ocha.ochamobile.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ixtefen.android.ocha.commonui.widget.OcEditText
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ocha.mobile.vn.R

import app.core.ZeroTrimmer
import app.util.MoneyFormatter
import app.order2.StringUtils

import java.math.BigDecimal

open class AddCustomAmountView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {
    lateinit var mBtnAdd: View

    lateinit var mImageAdd: View

    lateinit var mAmountName: OcTextView

    lateinit var mEditPrice: OcPriceEditText

    lateinit var mShade: View

    lateinit var mTextWeight: OcEditText

    lateinit var mTextDone: OcTextView

    lateinit var mAmount000: OcTextView

    lateinit var mAmountDot: OcTextView

    lateinit var mBottomSheetAddCustomAmountView: BottomSheetBehavior<View>

    private var listener: OnAmountListener? = null

    private var titleText: String? = null

    private var showWeight = false

    private var showUnitPrice = false

    private var unit = ""

    /**
     * False after show(false); confirm then leaves the sheet open.
     */
    private var animateOnShow = true
    fun interface OnAmountListener {
        fun onAmountConfirmed(amount: BigDecimal)
    }

    private fun appendWeight(s: String) {
        if (!showWeight) return
        // Strips unit first so the key lands before the suffix; with unit "kg", "1.5kg" plus "0"
        // becomes "1.50kg".
        var weight = mTextWeight.text.toString().replace(unit, "")
        weight += s
        mTextWeight.setText(weight + this.unit)
    }

    private fun deleteLastWeightChar() {
        if (!showWeight) return
        var text = mTextWeight.text.toString().replace(unit, "")
        if (!StringUtils.isEmpty(text)) {
            text = text.substring(0, text.length - 1)
        }
        // Writes unit back even when there was nothing to delete, so an empty field shows just the
        // unit.
        mTextWeight.setText(text + this.unit)
    }

    private val weight: String
        private get() {
            var text = mTextWeight.text.toString().replace(unit, "")
            // Empty input is reported as "0" so confirm always has a number to parse, and "2."
            // comes back as "2".
            if (text.isEmpty()) return "0"
            // Drop a trailing decimal point
            if (text.endsWith(".")) {
                text = text.substring(0, text.length - 1)
            }
            return text
        }

    fun setupBottomSheet() {
        mBottomSheetAddCustomAmountView = BottomSheetBehavior.from(findViewById<View>(R.id.om_content))
        mBottomSheetAddCustomAmountView.isHideable = true
        mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetAddCustomAmountView.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Any drag is forced back to expanded, so the user cannot drag the sheet
                    // closed; it closes only through hide.
                    BottomSheetBehavior.STATE_DRAGGING -> mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_EXPANDED
                    // hide only moves the sheet to hidden; this callback is what makes the whole
                    // view GONE.
                    BottomSheetBehavior.STATE_HIDDEN -> visibility = View.GONE
                    BottomSheetBehavior.STATE_SETTLING -> mShade.alpha = 0f
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        setOnClickListener { hide() }
        findViewById<View>(R.id.om_cancel).setOnClickListener { hide() }
        mEditPrice.hint = MoneyFormatter.formatZero()
    }

    fun confirm() {
        if (animateOnShow) {
            hide()
        }
        // Without a listener the amount is dropped; in weight mode mEditPrice is ignored and the
        // unit-free weight text is parsed.
        if (listener != null) {
            listener!!.onAmountConfirmed(if (showWeight) BigDecimal(weight) else mEditPrice.price)
        }
    }

    fun clearAmount() {
        mEditPrice.setText("")
        mTextWeight.setText(unit)
    }

    fun appendKey(view: TextView) {
        mEditPrice.append(view.text)
        appendWeight(view.text.toString())
    }

    fun appendDecimalPoint() {
        val amountString: CharSequence
        // Only the active mode's field is checked for an existing dot, though both fields receive
        // it: price "12" becomes "12.", empty becomes "0.", and weight "1.5kg" is left unchanged.
        amountString = if (showWeight) mTextWeight.text.toString().replace(unit, "") else mEditPrice.text.toString()
        if (amountString.isEmpty()) {
            mEditPrice.append("0.")
            appendWeight("0.")
        } else if (!amountString.contains(".")) {
            mEditPrice.append(".")
            appendWeight(".")
        }
    }

    fun appendDoubleZero() {
        mEditPrice.append("0")
        mEditPrice.append("0")
        appendWeight("00")
    }

    /**
     * Feeds only the price field, so in weight mode this key adds nothing to the weight.
     */
    fun appendTripleZero() {
        mEditPrice.append("0")
        mEditPrice.append("0")
        mEditPrice.append("0")
    }

    fun backspace() {
        // Removes the currency symbol, drops the last character and wraps the rest again; with
        // symbol "$", "$125" becomes withCurrencySymbol("12").
        val s = mEditPrice.text.toString().replace(MoneyFormatter.currencySymbol, "")
        if (!StringUtils.isEmpty(s)) {
            val newString = s.substring(0, s.length - 1)
            mEditPrice.setText(MoneyFormatter.withCurrencySymbol(newString))
        } else {
            mEditPrice.setText(s)
        }
        // The weight field loses its last character too, but only when showWeight is set.
        deleteLastWeightChar()
    }

    fun resetAmount() {
        mEditPrice.setText("")
        mTextWeight.setText(unit)
    }

    fun setInitAmount(initAmount: BigDecimal) {
        if (initAmount.compareTo(BigDecimal.ZERO) > 0) {
            // stripTrailingZeros keeps the text short: 12.500 is written as "12.5"; zero and
            // negative amounts clear the field instead.
            mEditPrice.setText(initAmount.stripTrailingZeros().toPlainString())
        } else {
            mEditPrice.setText("")
        }
        // Button state follows the parsed price rather than initAmount, so it matches the field;
        // alpha 0.3 marks the add icon as disabled.
        if (mEditPrice.price.compareTo(BigDecimal.ZERO) == 0) {
            mBtnAdd.isEnabled = false
            mImageAdd.alpha = 0.3f
        } else {
            mBtnAdd.isEnabled = true
            mImageAdd.alpha = 1f
        }
    }

    fun setTitle(title: String) {
        titleText = title
        (findViewById<View>(R.id.om_title_text) as OcTextView).text = title
    }

    fun updateLayout() {
        mEditPrice.setText("")
        mTextWeight.setText("")
        // Weight mode swaps the price field and 000 key for the weight field and dot key;
        // unit-price mode labels the price field with unit; the default shows the add icon.
        if (showWeight) {
            mTextWeight.visibility = VISIBLE
            mAmountName.visibility = VISIBLE
            mAmountName.text = context.getString(R.string.oc_label_weight)
            mEditPrice.visibility = GONE
            mImageAdd.visibility = GONE
            mTextDone.visibility = VISIBLE
            mTextWeight.hint = "0$unit"
            mAmountDot.visibility = VISIBLE
            mAmount000.visibility = GONE
            mTextWeight.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    var str = s.toString()
                    str = str.replace(unit, "")
                    ZeroTrimmer.trimLeadingZeros(s, str)
                    // Allow at most three decimals, and at most three integer digits without a decimal point
                    val indexOfDot = str.indexOf(".")
                    // For "1.2345" the dot is at 1 and the length is 6, so 1+3 < 5 and the last
                    // digit is removed; "1.234" gives 4 < 4 and stays. Indices of the unit-free
                    // text still hit the last digit in s because unit is only a suffix.
                    if (indexOfDot != -1 && indexOfDot + 3 < str.length - 1) {
                        s.delete(str.length - 1, str.length)
                        return
                    }
                    // Without a dot the weight is capped at three characters, so "1234" loses its
                    // last digit; with one, at seven, e.g. "123.456".
                    val allowedLength = if (indexOfDot != -1) 7 else 3
                    if (str.length > allowedLength) {
                        s.delete(str.length - 1, str.length)
                    }
                }
            })
        } else if (showUnitPrice) {
            mTextWeight.visibility = GONE
            mAmountName.visibility = VISIBLE
            mEditPrice.visibility = VISIBLE
            mImageAdd.visibility = GONE
            mTextDone.visibility = VISIBLE
            mAmountDot.visibility = GONE
            mAmount000.visibility = VISIBLE
            mAmountName.text = context.getString(R.string.oc_label_unit_price, unit)
            addPriceWatcher()
        } else {
            mTextWeight.visibility = GONE
            mAmountName.visibility = GONE
            mEditPrice.visibility = VISIBLE
            mImageAdd.visibility = VISIBLE
            mTextDone.visibility = GONE
            mAmountDot.visibility = GONE
            mAmount000.visibility = VISIBLE
            addPriceWatcher()
        }
    }

    fun show(animate: Boolean = true) {
        animateOnShow = animate
        visibility = VISIBLE
        // The expand is posted 300 ms after the view is made visible, while the shade fades from 0
        // to 1 over one second.
        postDelayed({ mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_EXPANDED }, 300)
        mShade.alpha = 0f
        mShade.animate().alpha(1f).setDuration(1000L).start()
    }

    private fun addPriceWatcher() {
        mEditPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Enables the add button only for a strictly positive parsed price; zero or empty
                // input dims the icon to 0.3.
                if (mEditPrice.price.compareTo(BigDecimal.ZERO) > 0) {
                    mBtnAdd.isEnabled = true
                    mImageAdd.alpha = 1f
                } else {
                    mBtnAdd.isEnabled = false
                    mImageAdd.alpha = 0.3f
                }
            }
        })
    }

    fun hide() {
        mBottomSheetAddCustomAmountView.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setListener(listener: OnAmountListener) {
        this.listener = listener
    }

    fun setShowUnitPrice(showUnitPrice: Boolean) {
        this.showUnitPrice = showUnitPrice
    }

    /**
     * Read at once by confirm and the keypad methods, but the layout only changes on the next
     * updateLayout.
     */
    fun setShowWeight(showWeight: Boolean) {
        this.showWeight = showWeight
    }

    fun setUnit(unit: String) {
        this.unit = unit
    }

    /** Puts the cursor in the amount field. */
    fun requestInputFocus() {
        mEditPrice.requestFocus()
    }

    fun showDefault() {
        show(true)
    }

    companion object
}
