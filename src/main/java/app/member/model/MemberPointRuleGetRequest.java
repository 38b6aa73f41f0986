package app.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the point rules when they are newer than the given rule version.
 */
public class MemberPointRuleGetRequest {
    @SerializedName("version")
    public long version;

    public MemberPointRuleGetRequest(long version) {
        this.version = version;
    }
}
