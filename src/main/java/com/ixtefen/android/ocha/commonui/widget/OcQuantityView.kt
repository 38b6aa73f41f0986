/*
 * Numeric stepper that inflates an EditText between reduce and add buttons, with a title above.
 * Typing, button taps and outside assignments all go through the value setter. The setter clamps
 * to the bounds, rewrites the text, notifies the listener and enables or dims the buttons. Its
 * equality check ends the loop that starts when its own setText fires the text watcher again. Set
 * the bounds before the first assignment, because changing them later does not re-clamp the
 * current value.
 */
package com.ixtefen.android.ocha.commonui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ce.CommonIds
import ce.Dimens
import ce.LayoutIds

class OcQuantityView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
  LinearLayout(context, attrs, defStyleAttr) {

  interface OnQuantityChangeListener {
    fun onValueChanged(value: Int)
  }

  private lateinit var reduceButton: ImageView
  private lateinit var addButton: ImageView
  private lateinit var quantityEdit: EditText
  private lateinit var titleView: TextView

  private var listener: OnQuantityChangeListener? = null
  private var minValue = Int.MIN_VALUE
  private var maxValue = Int.MAX_VALUE

  /**
   * Starts at Int.MIN_VALUE, the same as the default minimum, so the first text shown is that
   * number until a caller assigns a value.
   */
  var value: Int = Int.MIN_VALUE
    set(value) {
      if (value == field) return
      field = value
      if (field > maxValue) field = maxValue
      if (field < minValue) field = minValue
      // Fires afterTextChanged, which parses the same string back. For example, with max 10,
      // typing 15 clamps to 10 and writes "10". The nested assignment of 10 then equals field and
      // returns at once.
      quantityEdit.setText(field.toString())
      quantityEdit.setSelection(quantityEdit.text.length)
      notifyListener()
      // Both buttons are reset first, then at most one is dimmed. At the minimum the reduce button
      // takes precedence.
      reduceButton.alpha = 1f
      reduceButton.isEnabled = true
      addButton.alpha = 1f
      addButton.isEnabled = true
      if (field == minValue) {
        reduceButton.alpha = .5f
        reduceButton.isEnabled = false
      } else if (field == maxValue) {
        addButton.alpha = .5f
        addButton.isEnabled = false
      }
    }

  init {
    View.inflate(context, LayoutIds.oc_quantity_view, this)
    minimumHeight = resources.getDimension(Dimens.quantity_view_min_height).toInt()
    val padding = resources.getDimension(Dimens.quantity_view_padding).toInt()
    setPadding(padding, 0, padding, 0)

    reduceButton = findViewById(CommonIds.btn_reduce)
    addButton = findViewById(CommonIds.btn_add)
    quantityEdit = findViewById(CommonIds.et_quantity)
    titleView = findViewById(CommonIds.tv_title)

    quantityEdit.setText(value.toString())
    quantityEdit.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Empty text becomes 0, which the setter then clamps into range.
        value = if (s?.isNotEmpty()!!) {
          s.toString().toInt()
        } else 0
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    quantityEdit.setOnEditorActionListener { _, actionId, _ ->
      onEditorAction(actionId)
    }
    addButton.setOnClickListener { onAddClicked() }
    reduceButton.setOnClickListener { onReduceClicked() }
  }

  private fun onEditorAction(actionId: Int): Boolean {
    val type = actionId and EditorInfo.IME_MASK_ACTION
    if (type == EditorInfo.IME_ACTION_DONE) {
      // Done on an emptied field restores the text of the current, already clamped, value.
      if (quantityEdit.text.isNullOrEmpty()) {
        quantityEdit.setText(value.toString())
      }
    }
    // Returning false leaves the action unconsumed, so the default IME handling still runs.
    return false
  }

  private fun onAddClicked() {
    if (value < maxValue) value++
  }

  private fun onReduceClicked() {
    if (value > minValue) value--
  }

  private fun notifyListener() {
    listener?.onValueChanged(value)
  }

  fun setListener(listener: OnQuantityChangeListener) {
    this.listener = listener
  }

  /**
   * Only stores the bound; the current value and the button states change on the next assignment.
   */
  fun setMaxValue(value: Int) {
    maxValue = value
  }

  fun setMinValue(value: Int) {
    minValue = value
  }

  fun setTitle(title: String) {
    titleView.text = title
  }

}
