/*
 * Single Retrofit POST to the get_v2 permission endpoint, parsing the reply into a typed
 * PermissionResponse.
 */
package com.ixtefen.android.ocha.framework.service.permission;

import permission.PermissionRequest;
import permission.PermissionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PermissionService {
    @POST("/api/permission/get_v2/")
    Observable<PermissionResponse> getPermissions(@Body PermissionRequest request);
}
