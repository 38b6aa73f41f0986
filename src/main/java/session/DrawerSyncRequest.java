/*
 * Gson body carrying an array of SessionPayload under drawer_packs, built on ApiResponse.
 */
package session;

import com.google.gson.annotations.SerializedName;

import base.ApiResponse;

public class DrawerSyncRequest extends ApiResponse {

    @SerializedName("drawer_packs")
    public SessionPayload[] drawerPacks;
}
