package app.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the member points changed after the given point version.
 */
public class MemberPointByVerRequest {
    @SerializedName("version")
    public long version;

    public MemberPointByVerRequest(long version) {
        this.version = version;
    }
}
