/*
 * Retrofit contract for shop members and their points: member list, lookup by id and info update;
 * point rule get and update; points by version or id, update and add; and point history sync. Only
 * the member list is exposed as a synchronous Call, and every other method returns an Observable.
 * Several methods type their reply as Object, which leaves parsing to the caller.
 */
package com.ixtefen.android.ocha.framework.service.membership;

import app.member.model.AddMemberPointRequest;
import app.member.model.Member2;
import app.member.model.MemberByIdRequest;
import app.member.model.MemberListRequest;
import app.member.model.MemberListResponse;
import app.member.model.MemberListResponse2;
import app.member.model.MemberPointByVerRequest;
import app.member.model.MemberPointHistoryIdsRequest;
import app.member.model.MemberPointHistoryRequest;
import app.member.model.MemberPointIdRequest;
import app.member.model.MemberPointRule;
import app.member.model.MemberPointRuleGetRequest;
import app.member.model.MemberPointRuleUpdateRequest;
import app.member.model.MemberPointUpdateReply;
import app.member.model.MemberPointUpdateRequest;
import app.member.model.UpdateMemberInfoRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MembershipService {
    /**
     * Returns a Retrofit Call, so the caller runs it with execute(), which blocks the calling
     * thread, or with enqueue(). It is not tied to an Rx subscription.
     */
    @POST("/api/member/list/")
    Call<MemberListResponse> getMemberListSync(@Body MemberListRequest request);

    @POST("/api/member/get/id/")
    Observable<Member2> getMemberById(@Body MemberByIdRequest request);

    @POST("/api/member/info/update/")
    Observable<Object> updateMemberInfo(@Body UpdateMemberInfoRequest request);

    @POST("/api/member/rule/get/")
    Observable<MemberPointRule> getMemberPointRule(@Body MemberPointRuleGetRequest request);

    @POST("/api/member/rule/update/")
    Observable<Object> updateMemberPointRule(@Body MemberPointRuleUpdateRequest request);

    /**
     * The reply is MemberListResponse2, a different type from the MemberListResponse returned by
     * getMemberListSync.
     */
    @POST("/api/member/point/get/version/")
    Observable<MemberListResponse2> getMemberPointByVer(@Body MemberPointByVerRequest request);

    @POST("/api/member/point/get/id/")
    Observable<Object> getMemberPointById(@Body MemberPointIdRequest request);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of from the host root. With a base URL that ends at the host, both forms reach the same
     * address.
     */
    @POST("api/member/point/update/")
    Observable<MemberPointUpdateReply> updateMemberPoint(@Body MemberPointUpdateRequest request);

    @POST("/api/member/point/add/")
    Observable<Object> addMemberPoint(@Body AddMemberPointRequest request);

    @POST("/api/member/point/history/sync/")
    Observable<Object> getMemberPointHistory(@Body MemberPointHistoryRequest request);

    @POST("/api/member/point/history/id/sync/")
    Observable<Object> getMemberPointHistoryIds(@Body MemberPointHistoryIdsRequest request);
}
