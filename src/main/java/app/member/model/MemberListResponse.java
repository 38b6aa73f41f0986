package app.member.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * One page of changed members, the member version it reaches and whether more pages follow.
 */
public class MemberListResponse extends ApiResponse {
    @SerializedName("members")
    private List<Member> data;

    @SerializedName("version")
    private long version;

    @SerializedName("has_more")
    private boolean hasMore;

    public List<Member> getData() {
        return data;
    }

    public long getVersion() {
        return version;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
