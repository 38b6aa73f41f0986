/*
 * Runs staff sync through a repository on a fresh shop database, with a server double whose reply
 * the test swaps between calls. Each sync returns the staff list kept after the reply is handled.
 * A newer staff version replaces the stored members and drops disabled ones, and the same version
 * changes nothing. A failed request still yields the stored list. The stored sync version and a
 * lookup by id are checked against what the sync saved.
 */
package app.staff;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.converter.DatabaseModule;
import app.core.NetworkUtil;
import app.eventbus.RxEventBus;
import app.order2.CartSyncType;
import fensator.StaffDetailResponse;
import fensator.StaffListResponse;
import fensator.StaffPasswordUpdate;
import fensator.StaffVersion;
import rx.Observable;
import staff.StaffMember;

@RunWith(RobolectricTestRunner.class)
public class StaffRepositoryTest {

    /** Answers the staff read with the given reply, or fails as a lost connection. */
    static class Server implements StaffService {
        StaffListResponse reply;

        @Override public Observable<StaffListResponse> getStaffList(StaffVersion version) {
            // A null reply becomes a SocketException error, so the test cuts the connection by
            // clearing the field.
            return reply == null ? Observable.error(new java.net.SocketException("down")) : Observable.just(reply);
        }

        @Override public Observable<Object> createOrUpdateStaff(StaffDetailResponse response) {
            // The write calls emit nothing, since the test only syncs the list.
            return Observable.empty();
        }

        @Override public Observable<Object> changeStaffPassword(StaffPasswordUpdate update) {
            return Observable.empty();
        }
    }

    private static StaffMember staff(long id, String name, boolean enabled) {
        StaffMember staff = new StaffMember();
        staff.serverId = id;
        // The client id is "s" followed by the server id, e.g. "s3" for id 3.
        staff.clientId = "s" + id;
        staff.fullName = name;
        staff.enabled = enabled;
        return staff;
    }

    private static StaffListResponse reply(long version, StaffMember... staff) {
        StaffListResponse reply = new StaffListResponse();
        reply.staffVersion = version;
        reply.staffList = new ArrayList<>(Arrays.asList(staff));
        return reply;
    }

    private static List<String> names(List<StaffMember> staff) {
        List<String> names = new ArrayList<>();
        for (StaffMember member : staff) {
            names.add(member.fullName);
        }
        return names;
    }

    @Test
    public void onlyANewerVersionIsAppliedDisabledStaffIsDroppedAndAFailedSyncGivesTheLocalStaff() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.init(app);
        Server server = new Server();
        StaffRepository repository = new StaffRepository(new DatabaseModule(app, "shop8", "chain8").store, new RxEventBus(), new StaffApi(server));

        server.reply = reply(3, staff(1, "Lan", true), staff(2, "Minh", false));
        // Version 3 is new, so it is applied, and disabled Minh is left out, leaving only Lan. The
        // stored staff version becomes 3.
        assertEquals(Arrays.asList("Lan"), names(repository.syncStaffList().toBlocking().single()));
        assertEquals(3, repository.getSyncVersion(CartSyncType.STAFF));

        // The same version again is not applied.
        server.reply = reply(3, staff(3, "Hoa", true));
        assertEquals(Arrays.asList("Lan"), names(repository.syncStaffList().toBlocking().single()));

        // A newer version that disables a member removes it.
        server.reply = reply(4, staff(1, "Lan", false), staff(3, "Hoa", true));
        // Version 4 is newer: Lan, now disabled, is removed and Hoa is added.
        assertEquals(Arrays.asList("Hoa"), names(repository.syncStaffList().toBlocking().single()));

        server.reply = null;
        // The failed request yields the local staff from version 4, and Hoa is still found by
        // server id 3.
        assertEquals(Arrays.asList("Hoa"), names(repository.syncStaffList().toBlocking().single()));
        assertEquals("Hoa", repository.findStaffById(3L).toBlocking().single().fullName);
    }
}
