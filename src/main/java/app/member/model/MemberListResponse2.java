package app.member.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The members whose points changed, with the point version they reach.
 */
public class MemberListResponse2 extends ApiResponse {
    @SerializedName("members")
    private List<Member> members;

    @SerializedName("version")
    private long version;

    public List<Member> getMembers() {
        return members;
    }

    public long getVersion() {
        return version;
    }
}
