/*
 * Retrofit contract for premium plans and subscriptions: list plans, fetch subscription info and
 * post usage updates. Each is a POST with its own request type and an untyped Object reply.
 */
package com.ixtefen.android.ocha.framework.service.premium;

import premium.PremiumPlanRequest;
import premium.SubscriptionInfoRequest;
import premium.SubscriptionUsageRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PremiumService {

    @POST("/api/premium/plan/")
    Observable<Object> getPremiumPlanList(@Body PremiumPlanRequest request);

    @POST("/api/premium/subscription/info/")
    Observable<Object> getSubscriptionInfo(@Body SubscriptionInfoRequest request);

    @POST("/api/premium/subscription/usage/update/")
    Observable<Object> updateSubscriptionUsage(@Body SubscriptionUsageRequest request);
}
