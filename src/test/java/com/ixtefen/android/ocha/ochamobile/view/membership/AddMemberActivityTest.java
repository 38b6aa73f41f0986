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
import rx.plugins.RxJavaHooks;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

/** The member picker over the members that the sign-in's sync stored from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberActivityTest {
    /** The computation scheduler with its waits cut a hundredfold: the member sync's 30 s wait before it polls takes 0.3 s. */
    private static final class Hurried extends Scheduler {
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
                    return worker.schedule(action, unit.toMicros(delayTime) / 100, TimeUnit.MICROSECONDS);
                }

                @Override
                public void unsubscribe() {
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
        Intent intent = AddMemberActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).memberId(selectedMemberId).get();
        return Robolectric.buildActivity(AddMemberActivity_.class, intent).setup().get();
    }

    /** The list once it shows the given number of members, laid out so that its rows can be tapped. */
    private static RecyclerView list(Activity screen, int members) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.oc_member_list);
        long giveUp = System.currentTimeMillis() + 60_000;
        while (list.getAdapter().getItemCount() != members && System.currentTimeMillis() < giveUp) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(members, list.getAdapter().getItemCount());
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aMemberFoundBySearchIsPickedForTheBillAndTappedAgainToRemoveIt() throws Exception {
        RxJavaHooks.setOnComputationScheduler(Hurried::new);
        try (SignedIn session = new SignedIn()) {
            session.cloud.shop().change("member", JsonParser.parseString("{\"server_id\": 103, \"client_id\": \"member-quynh\", \"mid\": 103,"
                    + " \"enabled\": true, \"name\": \"Quynh Le\", \"phone\": \"0955555555\", \"is_active\": false}").getAsJsonObject());
            AddMemberActivity_ picker = open(null);
            list(picker, 3);
            ((EditText) picker.findViewById(R.id.oc_member_search)).setText("Qu");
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
            assertEquals(Long.valueOf(102), member.getId());

            // opened again on the bill's member, a second tap on it takes the member off
            AddMemberActivity_ again = open(102L);
            RecyclerView all = list(again, 3);
            tap(all, 0);
            again.findViewById(R.id.oc_btn_confirm).performClick();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(again).getResultCode());
            assertNull(Shadows.shadowOf(again).getResultIntent().getSerializableExtra("EXTRA_MEMBER_DATA"));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }
}
