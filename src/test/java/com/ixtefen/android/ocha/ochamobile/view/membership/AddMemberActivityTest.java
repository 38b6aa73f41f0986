/*
 * Tests the member picker over the members that sign-in's sync stores, both on its own and as
 * opened from the cart screen. Each test installs Hurried through RxJavaHooks before the session
 * opens and resets it in a finally block, so delayed sync steps finish quickly. open builds the
 * picker with an optional preselected member id. list waits for the row count, then lays out the
 * list so that tap can click rows. The cart-screen tests first turn membership on with settingOn,
 * then use pickQuangAndSave and check the saved member in the cloud's bill or the host's database.
 */
package com.ixtefen.android.ocha.ochamobile.view.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.ochamobile.view.setting.SignedIn;
import com.ocha.mobile.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import app.member.model.Member;
import app.net.config.ShopSettings;
import app.result.CustomerValue;
import com.google.gson.JsonObject;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartActivity_;
import com.ixtefen.android.ocha.ochamobile.view.cart.CartActivityTest;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

/** The member picker over the members that the sign-in's sync stored from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberActivityTest {
    /** The computation scheduler with its waits cut a hundredfold: the member sync's 30 s wait before it polls takes 0.3 s. */
    private static final class Hurried extends Scheduler {
        /**
         * Every worker comes from this scheduler, so actions without a delay run exactly as they
         * would without the wrapper.
         */
        private final Scheduler real;

        Hurried(Scheduler real) {
            this.real = real;
        }

        @Override
        public Worker createWorker() {
            Worker worker = real.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return worker.schedule(action);
                }

                @Override
                public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                    // Converts to microseconds before dividing, so millisecond delays keep
                    // precision: 30 s is 30,000,000 µs, and divided by 100 that is 300,000 µs (0.3
                    // s). 50 ms becomes 500 µs, where dividing the milliseconds would give 0.
                    // Delays under 100 µs become 0 and run at once.
                    return worker.schedule(action, unit.toMicros(delayTime) / 100, TimeUnit.MICROSECONDS);
                }

                @Override
                public void unsubscribe() {
                    // Forwarding matters: cancelling the wrapper must also cancel the actions
                    // still pending on the real worker.
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
    }

    private static AddMemberActivity_ open(Long selectedMemberId) {
        // A null memberId opens the picker with nothing selected; a value opens it on that member.
        Intent intent = AddMemberActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).memberId(selectedMemberId).get();
        // setup() takes the activity through create, start and resume, so its views and list exist
        // when this returns.
        return Robolectric.buildActivity(AddMemberActivity_.class, intent).setup().get();
    }

    /** The list once it shows the given number of members, laid out so that its rows can be tapped. */
    private static RecyclerView list(Activity screen, int members) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.oc_member_list);
        // The 60 s deadline stops a sync that never arrives from hanging the test; the loop then
        // ends and the assertion below reports the actual count.
        long giveUp = System.currentTimeMillis() + 60_000;
        while (list.getAdapter().getItemCount() != members && System.currentTimeMillis() < giveUp) {
            // Sleeping lets background threads make progress in real time, and idling the main
            // looper by 100 ms runs the UI updates they post.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Exact 1080x1920 measure specs make the RecyclerView bind and place its rows; without
        // layout, findViewHolderForAdapterPosition returns null and tap would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(members, list.getAdapter().getItemCount());
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // The position must be one that list() has laid out; otherwise the holder is null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aMemberFoundBySearchIsPickedForTheBillAndTappedAgainToRemoveIt() throws Exception {
        // Hurried::new receives the default computation scheduler and wraps it; installing it
        // before SignedIn means the session's sync already uses the shortened waits.
        RxJavaHooks.setOnComputationScheduler(Hurried::new);
        try (SignedIn session = new SignedIn()) {
            // Adds a third member whose is_active is false, so the unfiltered picker shows three
            // members, one of which cannot be picked.
            session.cloud.shop().change("member", JsonParser.parseString("{\"server_id\": 103, \"client_id\": \"member-quynh\", \"mid\": 103,"
                    + " \"enabled\": true, \"name\": \"Quynh Le\", \"phone\": \"0955555555\", \"is_active\": false}").getAsJsonObject());
            AddMemberActivity_ picker = open(null);
            // Waits for all three members before typing, so the search filters the full list.
            list(picker, 3);
            ((EditText) picker.findViewById(R.id.oc_member_search)).setText("Qu");
            // "Qu" matches two names, Quang Vo and Quynh Le, with Quang first.
            RecyclerView found = list(picker, 2);
            MemberSelectionListAdapter adapter = (MemberSelectionListAdapter) found.getAdapter();
            assertEquals("Quang Vo", adapter.getItem(0).getName());
            // a suspended member can't be picked
            tap(found, 1);
            assertNull(adapter.getSelectedMemberId());
            tap(found, 0);
            picker.findViewById(R.id.oc_btn_confirm).performClick();
            ShadowActivity picked = Shadows.shadowOf(picker);
            assertEquals(Activity.RESULT_OK, picked.getResultCode());
            Member member = (Member) picked.getResultIntent().getSerializableExtra("EXTRA_MEMBER_DATA");
            // Quang's id is 102, which is why the picker is reopened below with 102L.
            assertEquals(Long.valueOf(102), member.getId());

            // opened again on the bill's member, a second tap on it takes the member off
            AddMemberActivity_ again = open(102L);
            RecyclerView all = list(again, 3);
            // Tapping the already selected member clears the selection, so the confirmed result
            // carries no member extra.
            tap(all, 0);
            again.findViewById(R.id.oc_btn_confirm).performClick();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(again).getResultCode());
            assertNull(Shadows.shadowOf(again).getResultIntent().getSerializableExtra("EXTRA_MEMBER_DATA"));
        } finally {
            // Reset in finally so later tests get the default computation scheduler even when an
            // assertion fails.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void aMemberTakenOffThenPickedAgainAfterAnotherIsTheOneReturned() throws Exception {
        RxJavaHooks.setOnComputationScheduler(Hurried::new);
        try (SignedIn session = new SignedIn()) {
            AddMemberActivity_ picker = open(null);
            RecyclerView all = list(picker, 2);
            // Remembers row 0's id, because the tap sequence below must end with it selected.
            Long first = ((MemberSelectionListAdapter) all.getAdapter()).getItem(0).getId();
            // Taps: select row 0, deselect it, select row 1, then select row 0 again; the last tap
            // must win over row 1.
            tap(all, 0);
            tap(all, 0);
            tap(all, 1);
            tap(all, 0);
            picker.findViewById(R.id.oc_btn_confirm).performClick();
            Member member = (Member) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_MEMBER_DATA");
            // A missing extra maps to null, so the assertion reports a mismatch instead of
            // throwing on member.getId().
            assertEquals(first, member == null ? null : member.getId());
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    /** The bill as the cloud stand-in holds it: its member's id, or -1 for none or one taken off. */
    private static long memberAtCloud(SignedIn session, String bill) {
        JsonObject member = session.cloud.shop().cart(bill).getAsJsonObject("cart_member");
        // A bill with no cart_member, or with one whose enabled is false, gives -1; otherwise the
        // member_id.
        return member == null || !member.get("enabled").getAsBoolean() ? -1 : member.get("member_id").getAsLong();
    }

    /** Saves the bill on the cart screen once its change has reached the screen. */
    private static void save(CartActivity_ cart) throws InterruptedException {
        // Idling the main looper on each check lets the picker result posted to the cart be
        // handled before dirty is read.
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper();
            return CartActivityTest.shown(cart).dirty;
        });
        cart.mBtnSave.performClick();
    }

    /** The shop turns a setting (membership, inventory...) on at the back office; a sync brings it. */
    public static void settingOn(SignedIn session, ShopSettingField field) throws InterruptedException {
        // A one-element array because the anonymous subscriber can only change a final variable's
        // contents.
        boolean[] on = {false};
        session.app.getApplicationComponent().eventBus().subscribe(CustomerValue.class, new Subscriber<CustomerValue>() {
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {}
            @Override public void onNext(CustomerValue settings) {
                // |= keeps the flag true once any settings event has carried "1", even if a later
                // event does not.
                on[0] |= "1".equals(((ShopSettings) settings.value).getSettingValue(field));
            }
        });
        session.cloud.shop().changeSetting(field.id, "1");
        // Up to 10 forced connectivity broadcasts, each followed by a wait, until the synced
        // setting reaches the event bus.
        for (int i = 0; i < 10 && !on[0]; i++) {
            session.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("force", true));
            SignedIn.await(() -> on[0]);
        }
    }

    /** The member Quang, found by search on the picker that the cart screen's menu opens, is added to the bill, which is saved. */
    private static void pickQuangAndSave(CartActivity_ cart) throws InterruptedException {
        View addMember = CartActivityTest.cartMenu(cart, R.id.oc_btn_add_member);
        // Checking visibility first catches a membership setting that has not reached the cart
        // screen yet.
        assertEquals(View.VISIBLE, addMember.getVisibility());
        addMember.performClick();
        // The same Intent is passed back to receiveResult below, so the cart can match the result
        // to the request it started.
        Intent pick = Shadows.shadowOf(cart).getNextStartedActivity();
        AddMemberActivity_ picker = Robolectric.buildActivity(AddMemberActivity_.class, pick).setup().get();
        list(picker, 2);
        ((EditText) picker.findViewById(R.id.oc_member_search)).setText("Quang");
        tap(list(picker, 1), 0);
        picker.findViewById(R.id.oc_btn_confirm).performClick();
        // Hands the picker's result to the cart as if the picker had finished with RESULT_OK.
        Shadows.shadowOf(cart).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        save(cart);
    }

    @Test
    public void onTheCartScreenAMemberFoundBySearchIsSavedWithTheBillAndTakenOffAgain() throws Exception {
        RxJavaHooks.setOnComputationScheduler(Hurried::new);
        try (SignedIn session = new SignedIn()) {
            settingOn(session, ShopSettingField.SETTING_MEMBERSHIP_ENABLED);
            session.billAtCloud("b1", DineType.DINE_IN.id, 10);
            CartActivity_ cart = CartActivityTest.openBill();
            pickQuangAndSave(cart);
            // Waits first and then asserts, so a timeout still reports the actual member id.
            SignedIn.await(() -> memberAtCloud(session, "b1") == 102);
            assertEquals(102, memberAtCloud(session, "b1"));

            // the member row swiped away and the bill saved again: the bill has no member
            CartActivity_ again = CartActivityTest.openBill();
            // The reopened bill shows two rows, and row 0 is the member row that is swiped below.
            SignedIn.await(() -> {
                ShadowLooper.idleMainLooper();
                return again.mRecyclerViewCart.getAdapter().getItemCount() == 2;
            });
            // The swipe opens a confirmation dialog, and its yes button removes the member before
            // the bill is saved.
            CartActivityTest.swipe(again, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.oc_btn_yes).performClick();
            save(again);
            SignedIn.await(() -> memberAtCloud(session, "b1") == -1);
            assertEquals(-1, memberAtCloud(session, "b1"));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void asAWaiterAMemberFoundBySearchIsSavedWithTheBillOnTheHost() throws Exception {
        RxJavaHooks.setOnComputationScheduler(Hurried::new);
        try (SignedIn session = new SignedIn()) {
            settingOn(session, ShopSettingField.SETTING_MEMBERSHIP_ENABLED);
            // The returned host listener must be stopped in the inner finally.
            app.tcp.host.SyncListener host = CartActivityTest.waiterWithB1AtA1(session);
            try {
                pickQuangAndSave(CartActivityTest.openBill());
                java.util.function.Supplier<cartdb.CartMemberRow> atHost = () -> {
                    // Reads the host's "1001_Master" database for the cart row whose client id is
                    // "b1".
                    cartdb.CartRow bill = new app.converter.CriticalDbManager(session.app, "1001_Master").getSubject(cartdb.CartRow.class)
                            .where(com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao.Properties.ClientId.eq("b1")).unique();
                    return bill.getCartMember();
                };
                // The null check comes first because the host may not have the member row yet.
                SignedIn.await(() -> atHost.get() != null && atHost.get().getMemberId() == 102);
                assertEquals(102, atHost.get().getMemberId());
            } finally {
                // Disconnects and blocks until the disconnect emits, so the connection is closed
                // before the host stops.
                session.app.getApplicationComponent().hostConnection().disconnect().toBlocking().first();
                host.stop();
            }
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }
}
