package app.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one member by its server id.
 */
public class MemberByIdRequest {
    @SerializedName("mid")
    public long mid;

    public MemberByIdRequest(long mid) {
        this.mid = mid;
    }
}
