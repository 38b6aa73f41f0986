/*
 * Gson-mapped reply holding the session version and state, a batch of SessionPayload entries and a
 * has_more paging flag.
 */
package session;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

public class DrawerSyncResponse extends ApiResponse {

    @SerializedName("session_version")
    public Integer sessionVersion;

    @SerializedName("session_state")
    public Integer sessionState;

    @SerializedName("drawer_packs")
    public SessionPayload[] drawerPacks;

    @SerializedName("has_more")
    public Boolean hasMore;

    /**
     * A missing has_more leaves hasMore null, which reads as false here instead of throwing on
     * unboxing.
     */
    public boolean isHasMore() {
        return hasMore != null && hasMore;
    }
}
