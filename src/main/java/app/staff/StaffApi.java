/*
 * Network access for staff sync, requesting every change after a given staff version.
 */
package app.staff;

import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import app.core.NetworkUtil;
import rx.Observable;
import fensator.StaffListResponse;
import fensator.StaffVersion;

public class StaffApi {
    private StaffService staffService;

    public StaffApi(StaffService staffService) {
        this.staffService = staffService;
    }

    /**
     * The version goes into a StaffVersion request body, and the service's observable is wrapped
     * with NetworkUtil.applyAuthRetry.
     */
    public Observable<StaffListResponse> fetchStaffList(long staffVersion) {
        StaffVersion version = new StaffVersion();
        version.staffVersion = staffVersion;

        return NetworkUtil.applyAuthRetry(staffService.getStaffList(version));
    }
}
