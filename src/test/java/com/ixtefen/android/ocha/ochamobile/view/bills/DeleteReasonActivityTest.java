/*
 * Drives the screen's views directly and reads the returned reason through Robolectric's shadow
 * activity.
 */
package com.ixtefen.android.ocha.ochamobile.view.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The delete reason screen: a reason is picked or typed; while none is given, delete stays off. */
@RunWith(RobolectricTestRunner.class)
public class DeleteReasonActivityTest {

    @Test
    public void aBlankOtherReasonTurnsDeleteOffAndAPickedReasonComesBack() {
        DeleteReasonActivity_ screen = Robolectric.buildActivity(DeleteReasonActivity_.class).setup().get();
        EditText other = screen.findViewById(R.id.oc_edit_reason_other);

        // A reason made only of spaces counts as none, so delete turns off.
        other.setText("   ");
        assertFalse(screen.findViewById(R.id.oc_btn_delete).isEnabled());
        // Spaces around real text are accepted, and delete turns on.
        other.setText(" wrong table ");
        assertTrue(screen.findViewById(R.id.oc_btn_delete).isEnabled());
        // Picking a listed reason takes the selection away from the typed one.
        screen.findViewById(R.id.oc_text_reason_cancelled_order).performClick();
        assertTrue(screen.findViewById(R.id.oc_text_reason_cancelled_order).isSelected());
        assertFalse(other.isSelected());
        screen.findViewById(R.id.oc_btn_delete).performClick();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked label, not the typed text, is returned under CART_EDIT_DELETE_REASON, the
        // extra that OMBillsFragmentTest feeds back to the bill list.
        assertEquals(screen.getString(R.string.oc_label_canceled_order), shadow.getResultIntent().getStringExtra("CART_EDIT_DELETE_REASON"));
    }
}
