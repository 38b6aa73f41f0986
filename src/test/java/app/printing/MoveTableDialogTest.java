/*
 * Shows a move-table dialog in a Robolectric activity, then looks up its views in the latest shown
 * AlertDialog to check the title, the hidden cancel button and the yes button's colour. A click on
 * yes must run the given listener and dismiss the dialog.
 */
package app.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoveTableDialogTest {

    @Test
    public void givenTextsShowAndTheNegativeButtonHidesWithoutTextWhileYesRunsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test reads after the click.
        boolean[] moved = {false};
        // No text is given for the negative button, and the test expects that to leave the cancel
        // view GONE.
        new MoveTableDialog(activity, "Move to T2?", 0, "", R.string.oc_yes, 1,
                v -> moved[0] = true, "", 0, 0, null, 0, null, true).show();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.oc_text_move_table);
        TextView cancel = dialog.findViewById(R.id.oc_btn_cancel);
        TextView yes = dialog.findViewById(R.id.oc_btn_yes);
        assertEquals("Move to T2?", title.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(activity.getColor(R.color.oc_red), yes.getCurrentTextColor());

        yes.performClick();
        // Draining the main looper runs any posted work before the flag and the showing state are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(moved[0]);
        assertFalse(dialog.isShowing());
    }
}
