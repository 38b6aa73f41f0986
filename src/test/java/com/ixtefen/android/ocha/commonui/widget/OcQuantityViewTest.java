/*
 * Checks that OcQuantityView clamps its value to the minimum and maximum it is given. It also
 * checks that the add or reduce button is disabled at the matching bound and that a change in the
 * value reaches the listener. The value is driven three ways: by setValue, by a click on reduce
 * and by clearing the text field.
 */
package com.ixtefen.android.ocha.commonui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.ocha.mobile.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcQuantityViewTest {

    @Test
    public void valueStaysWithinItsBoundsAndTheButtonAtABoundIsDisabled() {
        OcQuantityView view = new OcQuantityView(RuntimeEnvironment.getApplication(), null);
        List<Integer> changes = new ArrayList<>();
        // The listener appends every value it reports, and only the last one is checked.
        view.setListener(changes::add);
        view.setMinValue(1);
        view.setMaxValue(10);
        EditText edit = view.findViewById(R.id.et_quantity);
        ImageView add = view.findViewById(R.id.btn_add);
        ImageView reduce = view.findViewById(R.id.btn_reduce);

        // Fifteen is above the maximum of 10, so the field shows 10 and add is disabled.
        view.setValue(15);
        assertEquals("10", edit.getText().toString());
        assertFalse(add.isEnabled());

        // Reduce lowers 10 to 9, which re-enables add.
        reduce.performClick();
        assertEquals(9, view.getValue());
        assertTrue(add.isEnabled());

        // An emptied field falls back to the minimum of 1: the text is rewritten to "1", reduce is
        // disabled and 1 is the last value reported.
        edit.setText("");
        assertEquals(1, view.getValue());
        assertEquals("1", edit.getText().toString());
        assertFalse(reduce.isEnabled());
        assertEquals(Integer.valueOf(1), changes.get(changes.size() - 1));
    }
}
