/*
 * Retrofit calls for staff sync that fetch the staff list for a StaffVersion, send a
 * StaffDetailResponse to create or update staff, and change a staff password; only the list fetch
 * has a typed reply.
 */
package com.ixtefen.android.ocha.framework.service.staff;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import fensator.StaffDetailResponse;
import fensator.StaffListResponse;
import fensator.StaffPasswordUpdate;
import fensator.StaffVersion;

public interface StaffService {

    @POST("/api/staff/get/")
    Observable<StaffListResponse> getStaffList(@Body StaffVersion staffVersion);

    @POST("/api/staff/update/")
    Observable<Object> createOrUpdateStaff(@Body StaffDetailResponse staffDetailResponse);

    @POST("/api/staff/chpass/")
    Observable<Object> changeStaffPassword(@Body StaffPasswordUpdate staffPasswordUpdate);

}
