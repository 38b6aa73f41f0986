/*
 * Shows a bottom sheet where the user picks one string from values on a NumberPicker, starting at
 * selectedIndex, and reports the chosen index rather than the string. The caller sets values,
 * title, selectedIndex and listener before the view is created, because onCreateView reads them
 * only then. Turning the picker updates selectedIndex; save passes it to notifySelected and
 * dismisses, while cancel only dismisses.
 */
package com.ixtefen.android.ocha.commonui.commonview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import res.CommonIds
import res.LayoutIds
import com.ixtefen.android.ocha.commonui.widget.NumberPicker
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet picker dialog shows choices of a number picker
 */
class BottomPickerFragment : BottomSheetDialogFragment() {

    var values: ArrayList<String> = arrayListOf()

    var title: String = ""

    var listener: OnValueSelectedListener? = null

    /**
     * Index into values, not a picker value; the listener receives it and maps it back to the
     * string.
     */
    var selectedIndex: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(LayoutIds.bottom_picker_fragment, container, false)

        view.findViewById<OcTextView>(CommonIds.txt_edit_title).text = title

        if (values.isEmpty()) {
            dismiss()
        }

        // The picker always counts from 0, so each picker value equals an index into values.
        val numberPicker = view.findViewById<NumberPicker>(CommonIds.number_picker).apply {
            minValue = 0
        }

        // With three values, maxValue becomes 2 and the picker spans indexes 0 to 2; an empty list
        // would give -1, so it is skipped.
        if (values.isNotEmpty()){
            numberPicker.maxValue = values.size - 1
            numberPicker.displayedValues = values.toTypedArray()
        }

        numberPicker.setOnValueChangedListener(::onPickerValueChanged)
        // An index outside values leaves the picker at its default, while selectedIndex keeps the
        // stale number until the picker moves.
        if (selectedIndex in 0 until values.size) {
            numberPicker.value = selectedIndex
        }
        view.findViewById<View>(CommonIds.btn_save_button).setOnClickListener(::onConfirmClicked)
        view.findViewById<View>(CommonIds.btn_cancel_button).setOnClickListener(::onCancelClicked)

        return view
    }

    private fun onPickerValueChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        selectedIndex = picker.value
    }

    private fun onConfirmClicked(view: View) {
        notifySelected(selectedIndex)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    fun notifySelected(index: Int) {
        listener?.onValueSelected(index)
    }

    interface OnValueSelectedListener {
        fun onValueSelected(index: Int)
    }
}
