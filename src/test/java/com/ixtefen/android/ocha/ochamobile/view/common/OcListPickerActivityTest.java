/*
 * Robolectric test of the list picker opened with a title, two options and option 0 already
 * selected: the title becomes the activity title, a tap on the selected row leaves the picker
 * open, and a tap on the other row finishes it with RESULT_OK and that row's position in the
 * "SELECTED_OPTION" extra.
 */
package com.ixtefen.android.ocha.ochamobile.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ocha.mobile.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OcListPickerActivityTest {

    @Test
    public void tappingAnotherOptionReturnsItsPositionAndTheSelectedOneKeepsThePickerOpen() {
        Intent intent = OcListPickerActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .setTitle("Paper width")
                .setOptions(new ArrayList<>(List.of("58 mm", "80 mm")))
                .setSelectedOption(0)
                .get();
        OcListPickerActivity_ picker = Robolectric.buildActivity(OcListPickerActivity_.class, intent).setup().get();
        assertEquals("Paper width", picker.getTitle().toString());
        // Measuring and laying out the list by hand lets it create its row views, so getChildAt
        // returns rows instead of null.
        picker.list.measure(0, 0);
        picker.list.layout(0, 0, 480, 800);

        // Row 0 is the preselected option, so tapping it must not finish the picker.
        picker.list.getChildAt(0).performClick();
        assertFalse(picker.isFinishing());

        TextView second = picker.list.getChildAt(1).findViewById(R.id.oc_text_item_title);
        assertEquals("80 mm", second.getText().toString());
        picker.list.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The -1 default makes a missing extra fail here instead of passing as a position.
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("SELECTED_OPTION", -1));
    }
}
