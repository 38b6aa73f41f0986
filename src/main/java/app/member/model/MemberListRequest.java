package app.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the members changed after the given member version.
 */
public class MemberListRequest {
    @SerializedName("version")
    public long version;

    public MemberListRequest(long version) {
        this.version = version;
    }
}
