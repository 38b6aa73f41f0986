/*
 * Serves staff members from the local store and syncs that store with the server. getAll syncs
 * when the network is available and otherwise reads the cache. A sync saves the server list and
 * deletes disabled rows only when the response version is newer than the stored one, updates the
 * session's staff name for the logged-in member, then reads back the cache and posts it on the
 * event bus. Sync errors are swallowed, so a failed sync still yields the cached list.
 */
package app.staff;

import com.ixtefen.android.ocha.framework.db.model.DBStaffDao;

import app.catalog.CatalogRepository;
import app.converter.DataStore;
import app.converter.ModelConverters;
import app.core.NetworkUtil;
import app.db.entity.StaffEntity;
import app.event.EventBus;
import app.order2.CartSyncType;
import app.order2.UserSession;
import app.result.ItemInfoListValue;
import repository.BaseRepository;
import staff.StaffMember;
import fensator.StaffListResponse;
import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class StaffRepository extends BaseRepository implements CatalogRepository {

    private StaffApi staffApi;

    public StaffRepository(DataStore dataStore, EventBus eventBus, StaffApi staffApi) {
        super(dataStore, eventBus);
        this.staffApi = staffApi;
    }

    @Override
    public Observable<List<StaffMember>> getCatalogItems() {
        // Enabled staff only, excluding the row whose id is 0.
        return dataStore
                .getSubject(StaffEntity.class)
                .where(DBStaffDao.Properties.Enabled.eq(true), DBStaffDao.Properties.Id.notEq(0L))
                .rx().list()
                .map(new Func1<List<StaffEntity>, List<StaffMember>>() {
                    @Override
                    public List<StaffMember> call(List<StaffEntity> staffDBList) {
                        return ModelConverters.mapList(staffDBList, false, ModelConverters.staffFromEntity);
                    }
                });
    }

    @Override
    public Observable<List<StaffMember>> getAll() {
        // try sync and fallback to local cache otherwise
        if (NetworkUtil.isNetworkAvailable()) {
            return syncStaffList();
        } else {
            return getCatalogItems();
        }
    }

    public Observable<List<StaffMember>> syncStaffList() {
        // The stored version is read once for the request and again for the comparison below.
        return staffApi.fetchStaffList(
                getSyncVersion(CartSyncType.STAFF)
        )
                .onErrorReturn(new Func1<Throwable, StaffListResponse>() {
                    @Override
                    public StaffListResponse call(Throwable e) {
                        // ignore any error
                        return null;
                    }
                })
                .flatMap(new Func1<StaffListResponse, Observable<List<StaffMember>>>() {
                    @Override
                    public Observable<List<StaffMember>> call(StaffListResponse response) {
                        // The new list is applied only when the server version is strictly greater
                        // than the stored one, so a repeated or older response changes nothing.
                        if (response != null && response.staffVersion > getSyncVersion(CartSyncType.STAFF)) {
                            if (response.staffList != null) {
                                for (StaffMember aStaff : response.staffList) {
                                    // Only the first member whose server id equals the session
                                    // staff id renames the session.
                                    if (aStaff.serverId == UserSession.getStaffId()) {
                                        UserSession.setStaffName(aStaff.fullName);
                                        break;
                                    }
                                }
                                dataStore.saveAll(ModelConverters.mapList(response.staffList, false, ModelConverters.staffToEntity));
                            }
                            // Disabled rows, including any just saved from the response, are
                            // deleted before the new version is stored.
                            dataStore.getSubject(StaffEntity.class)
                                    .where(DBStaffDao.Properties.Enabled.eq(false))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities(); // remove disabled staff
                            saveSyncVersion(CartSyncType.STAFF, response.staffVersion);
                        }

                        return getCatalogItems()
                                .map(new Func1<List<StaffMember>, List<StaffMember>>() {
                                    @Override
                                    public List<StaffMember> call(List<StaffMember> staffs) {
                                        // Every subscriber to the sync, including ones that got
                                        // the cache after an error, triggers this
                                        // ItemInfoListValue post.
                                        eventBus.post(new ItemInfoListValue(staffs));
                                        return staffs;
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<StaffMember> findStaffById(Long staffId) {
        return dataStore
                .getSubject(StaffEntity.class)
                .where(DBStaffDao.Properties.Id.eq(staffId))
                .rx()
                .unique()
                .map(new Func1<StaffEntity, StaffMember>() {
                    @Override
                    public StaffMember call(StaffEntity staffDB) {
                        // A missing row is mapped to null rather than to an error.
                        if (staffDB != null) {
                            return ModelConverters.toStaffMember(staffDB);
                        }
                        return null;
                    }
                });
    }
}
