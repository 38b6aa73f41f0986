/*
 * Drives the bill info screen with Robolectric inside a signed-in session and checks three flows
 * in order: a new dine-in bill, a new take-away bill, then editing the open bill's info. The first
 * two read the saved row from the shop's local database, and the take-away one also waits for the
 * cart to reach the session's cloud shop. The third listens on the app event bus for the staging
 * cart the screen posts. `open`, `actions` and `savedBill` are shared by all three flows.
 */
package com.ixtefen.android.ocha.ochamobile.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.result.CartValue;
import subscriber.DialogSubscriber;

/** The bill info screen saving a new bill of the session's staging cart, under a real sign-in on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditCartInfoActivityTest {

    /** The screen on a new bill (mode 1) or on the open bill's info (mode 0). */
    private static EditCartInfoActivity_ open(int dineType, int mode, EditCartInfoActivity_.EditCartInfoBuilder extras) {
        // The cart's dine type is the only field set, so the screen chooses its dine-in or
        // take-away layout from it; `setup()` runs the activity through create, start and resume
        // before it is returned.
        StagingCart cart = new StagingCart();
        cart.dineType = dineType;
        return Robolectric.buildActivity(EditCartInfoActivity_.class, extras.setState((byte) mode).setStagingCart(cart).get()).setup().get();
    }

    /** The screen's options menu, with its save action. */
    private static Menu actions(EditCartInfoActivity_ screen) {
        // Each call builds a new menu, so `isEnabled` reflects what `onCreateOptionsMenu` produces
        // for the fields' current text.
        Menu actions = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(actions);
        return actions;
    }

    /** The bill of the given dine type kept in the shop's database: client id, name, note, customer count, table number. */
    private static String[] savedBill(Application app, int dineType) {
        // Opens the database named "1001" read-only, and the try block closes both the cursor and
        // the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("1001").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT CLIENT_ID, NAME, NOTE, CUSTOMER_COUNT, TABLE_NUMBER FROM DBCART WHERE DINE_TYPE = ?",
                     new String[]{String.valueOf(dineType)})) {
            // Only the first matching row is read; with no row this returns null, and the callers'
            // indexing would then throw.
            return row.moveToFirst() ? new String[]{row.getString(0), row.getString(1), row.getString(2), row.getString(3), row.getString(4)} : null;
        }
    }

    @Test
    public void aDineInBillIsSavedWithItsCustomerCountAndNoteAndATakeAwayBillWithItsNameAndQueueNumber() throws Exception {
        // Closing the session at the end of the try block ends the sign-in.
        try (SignedIn session = new SignedIn()) {
            Application app = session.app;
            EditCartInfoActivity_ dineIn = open(DineType.DINE_IN.id, 1, EditCartInfoActivity_.builderFromContext(app).setTableNumber(5));
            EditText count = dineIn.findViewById(R.id.oc_edit_customer_no);
            count.setText("");
            // An empty customer count leaves the save action disabled.
            assertFalse(actions(dineIn).findItem(R.id.main_action).isEnabled());
            count.setText("12");
            ((EditText) dineIn.findViewById(R.id.oc_edit_note)).setText("no onions ");
            assertTrue(actions(dineIn).findItem(R.id.main_action).isEnabled());
            actions(dineIn).performIdentifierAction(R.id.main_action, 0);
            // Waiting until the screen finishes ensures the save is done before the database is
            // read.
            SignedIn.await(dineIn::isFinishing);
            String[] bill = savedBill(app, DineType.DINE_IN.id);
            // The note was typed as "no onions " and is stored trimmed as "no onions".
            assertEquals("no onions", bill[2]);
            assertEquals("12", bill[3]);
            // The table number 5 comes from the builder extras, not from any field.
            assertEquals("5", bill[4]);

            EditCartInfoActivity_ takeAway = open(DineType.TAKE_AWAY.id, 1, EditCartInfoActivity_.builderFromContext(app).setCurrentOrderNo(7));
            EditText name = takeAway.findViewById(R.id.et_take_away);
            // Order number 7 is shown zero-padded to three digits: "TA-007".
            assertEquals("TA-007", name.getText().toString());
            assertTrue(takeAway.findViewById(R.id.btn_reset).isEnabled());
            name.setText("Lan");
            actions(takeAway).performIdentifierAction(R.id.main_action, 0);
            SignedIn.await(takeAway::isFinishing);
            // The local client id is the key used to find the same cart in the cloud shop.
            String clientId = savedBill(app, DineType.TAKE_AWAY.id)[0];
            assertEquals("Lan", savedBill(app, DineType.TAKE_AWAY.id)[1]);
            // The upload to the cloud is asynchronous, so this polls until the cart appears.
            SignedIn.await(() -> session.cloud.shop().cart(clientId) != null);
            JsonObject atCloud = session.cloud.shop().cart(clientId).getAsJsonObject("cart");
            assertEquals(7, atCloud.get("queue_number").getAsInt());
            assertEquals("Lan", atCloud.get("name").getAsString());

            // the open bill's info: its customer count and note stay with the staging cart's unsaved changes
            AtomicReference<StagingCart> staged = new AtomicReference<>();
            // The subscription must exist before the info screen saves, or the posted `CartValue`
            // would be missed.
            session.app.getApplicationComponent().eventBus().subscribe(CartValue.class, new DialogSubscriber<CartValue>() {
                @Override
                public void onNext(CartValue posted) {
                    staged.set(posted.value);
                }
            });
            // Mode 0 edits the open bill's info rather than creating a bill.
            EditCartInfoActivity_ info = open(DineType.DINE_IN.id, 0, EditCartInfoActivity_.builderFromContext(app).setTableNumber(5));
            ((EditText) info.findViewById(R.id.oc_edit_customer_no)).setText("4");
            ((EditText) info.findViewById(R.id.oc_edit_note)).setText("window seat");
            actions(info).performIdentifierAction(R.id.main_action, 0);
            // Completion is seen through the posted value rather than through the database.
            SignedIn.await(() -> staged.get() != null);
            // The count and note come back as the staged cart's unsaved fields, with the count
            // held as the string "4".
            assertEquals("4", staged.get().newCustomerCount);
            assertEquals("window seat", staged.get().newNote);
        }
    }
}
