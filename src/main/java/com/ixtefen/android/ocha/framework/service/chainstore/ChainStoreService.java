/*
 * Retrofit calls for branch stores: list branches by version, log into or out of a branch, and
 * create a branch or update a branch profile. Creation and profile update each have a separate
 * prepare endpoint besides the main one. Every reply except logout is untyped Object, so callers
 * read the generic JSON maps themselves.
 */
package com.ixtefen.android.ocha.framework.service.chainstore;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.shop.BranchCreateRequest;
import app.shop.BranchListVersion;
import app.shop.BranchLogoutRequest;
import app.shop.BranchShopIdRequest;
import app.shop.ShopContact;
import app.shop.ShopMobileRequest;
import app.shop.ShopResponse;
import app.shop.ShopUpdateRequest;

public interface ChainStoreService {

    @POST("/api/shop/branch/get/") Observable<Object> getBranchList(@Body BranchListVersion request);
    @POST("/api/auth/branch/") Observable<Object> loginBranch(@Body BranchShopIdRequest request);
    @POST("/api/auth/branch/logout/") Observable<ShopResponse> logoutBranch(@Body BranchLogoutRequest request);
    @POST("/api/shop/branch/create/prepare/") Observable<Object> createBranchPrepare(@Body ShopContact request);
    @POST("/api/shop/branch/create/") Observable<Object> createBranch(@Body BranchCreateRequest request);
    @POST("/api/shop/branch/update/prepare/") Observable<Object> updateProfilePrepare(@Body ShopMobileRequest request);
    @POST("/api/shop/branch/update/") Observable<Object> updateProfile(@Body ShopUpdateRequest request);
}
