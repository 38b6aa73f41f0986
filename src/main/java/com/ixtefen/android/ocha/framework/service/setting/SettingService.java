/*
 * Groups the Retrofit calls for OTP send and verify, tax-partner link and unlink, owner phone
 * change, email verification, restaurant status, Airpay terms, compact settings and the constant
 * lookup lists. Each method POSTs its request object as the body and returns an RxJava Observable.
 * Action-style calls reply with ApiResponse, the compact setting read and update with
 * SettingResponse, and the rest with raw Object. Send and verify are separate requests, so any
 * order between them is kept by the caller.
 */
package com.ixtefen.android.ocha.framework.service.setting;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import setting.AirpayActivationRequest;
import setting.LocationRequest;
import setting.OtpSendRequest;
import setting.OtpVerifyRequest;
import setting.PhoneUpdateRequest;
import setting.ProductCategoriesRequest;
import setting.RestaurantStatusRequest;
import setting.SettingRequest;
import setting.SettingResponse;
import setting.SettingUpdateRequest;
import setting.ShopCategoriesRequest;
import setting.EmailVerifyRequest;
import setting.VatLinkRequest;
import setting.VatUnlinkRequest;

import base.ApiResponse;

public interface SettingService {

    @POST("/api/otp/send/")
    Observable<ApiResponse> sendOTP(@Body OtpSendRequest request);

    @POST("/api/otp/verify/")
    Observable<ApiResponse> verifyOTP(@Body OtpVerifyRequest request);

    @POST("/api/shop/tax_partner/link/")
    Observable<ApiResponse> linkVATAccount(@Body VatLinkRequest request);

    @POST("/api/shop/tax_partner/unlink/")
    Observable<ApiResponse> unlinkVATAccount(@Body VatUnlinkRequest request);

    @POST("/api/staff/change_owner_number/")
    Observable<ApiResponse> updateNewPhone(@Body PhoneUpdateRequest request);

    @POST("/api/email/verify/")
    Observable<Object> verifyEmail(@Body EmailVerifyRequest emailVerifyRequest);

    @POST("/api/foody/restaurant/status/update/")
    Observable<ApiResponse> updateRestaurantStatus(@Body RestaurantStatusRequest RestaurantStatusRequest);

    @POST("/api/airpay/accept_term_and_condition/")
    Observable<ApiResponse> sendAirpayActivationRequest(@Body AirpayActivationRequest activationRequest);

    /**
     * Read and update share SettingResponse as their reply type, so one handler can process the
     * result of either call.
     */
    @POST("/api/setting/compact/get/")
    Observable<SettingResponse> getSetting(@Body SettingRequest request);

    @POST("/api/setting/compact/update/")
    Observable<SettingResponse> updateSetting(@Body SettingUpdateRequest updateRequest);

    /**
     * The three constant calls fetch reference lists and return untyped Object replies that
     * callers must map themselves.
     */
    @POST("/api/setting/const/product/")
    Observable<Object> getProductCategories(@Body ProductCategoriesRequest productCategoriesRequest);

    @POST("/api/setting/const/shop/")
    Observable<Object> getShopCategories(@Body ShopCategoriesRequest shopCategoriesRequest);

    @POST("/api/setting/const/location/")
    Observable<Object> getLocation(@Body LocationRequest locationRequest);
}
