/*
 * Wires the poll by hand. It signs in against a CloudServer, opens a DatabaseModule store for shop
 * 1001, and builds an OrderItemRepository from AppModule backed by a MembershipRepository. It then
 * runs a MembershipSyncPollTask entirely on the calling thread. Each createTask is awaited with
 * toBlocking().single(), and the stored members are compared as "name points" strings in the order
 * listOrderItems(0) returns them.
 */
package app.membership2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.converter.DatabaseModule;
import app.eventbus.RxEventBus;
import app.member.model.Member;
import app.membership.MembershipRepository;
import app.orderitem.OrderItemRepository;
import app.subscription.SubscriptionStateTest;
import cache.GCacheImpl;
import cloud.CloudServer;
import converter.AppModule;
import retrofit2.Retrofit;
import rx.schedulers.Schedulers;

/**
 * The membership poll over the session's member store: the first poll stores the shop's members
 * from the cloud stand-in; after the back office changes one member's points and closes another,
 * the next poll asks only for what changed since, updates the one and drops the other.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipSyncPollTest {

    @Test
    public void thePollStoresTheMembersAndThenOnlyWhatChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_SEED)) {
            Retrofit retrofit = SubscriptionStateTest.signIn(cloud);
            DatabaseModule db = new DatabaseModule(app, "1001", "members");
            RxEventBus bus = new RxEventBus();
            // The same db.store fills both storage parameters, so both roles read and write one
            // store.
            OrderItemRepository members = new AppModule("1001", 0).provideOrderItemRepository(db.store, db.store, bus,
                    new MembershipRepository(retrofit.create(MembershipService.class)), new Gson(), new GCacheImpl(app));
            // Runnable::run and the immediate scheduler keep every step of the poll on the test
            // thread.
            MembershipSyncPollTask poll = new MembershipSyncPollTask(members, bus, Runnable::run, Schedulers::immediate);
            // Turned off so the test doesn't depend on the pause taken before a poll.
            poll.setWaitBeforePoll(false);

            assertTrue(poll.createTask().toBlocking().single());
            // After the first poll: Quang Vo with 35 points, then Thu Pham with 120.
            assertEquals("[Quang Vo 35, Thu Pham 120]", names(members.listOrderItems(0)));

            // Server-side change: member 101 now has 200 points.
            cloud.shop().change("member", JsonParser.parseString("{\"server_id\": 101, \"client_id\": \"member-thu\", \"mid\": 101, "
                    + "\"enabled\": true, \"name\": \"Thu Pham\", \"phone\": \"0933333333\", \"points\": 200}").getAsJsonObject());
            // enabled false marks member 102 as closed; only its ids and name are sent with it.
            JsonObject closed = JsonParser.parseString("{\"server_id\": 102, \"client_id\": \"member-quang\", \"mid\": 102, "
                    + "\"enabled\": false, \"name\": \"Quang Vo\"}").getAsJsonObject();
            cloud.shop().change("member", closed);
            assertTrue(poll.createTask().toBlocking().single());
            // The closed member is gone and Thu Pham's points went from 120 to 200.
            assertEquals("[Thu Pham 200]", names(members.listOrderItems(0)));
        }
    }

    /**
     * Joins each member as "name points" and uses List.toString, giving for example "[Thu Pham
     * 200]".
     */
    private static String names(List<Member> members) {
        List<String> names = new ArrayList<>();
        for (Member member : members) {
            names.add(member.getName() + " " + member.getPoints());
        }
        return names.toString();
    }
}
