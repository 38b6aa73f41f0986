package app.member.model;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

/**
 * One member, as read by its id.
 */
public class Member2 extends ApiResponse {
    @SerializedName("member")
    private Member member;

    public Member getMember() {
        return member;
    }
}
