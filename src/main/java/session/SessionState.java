/*
 * Gson-mapped record of the last known session version and state.
 */
package session;

import com.google.gson.annotations.SerializedName;

public class SessionState {

    @SerializedName("last_version")
    public long lastVersion;

    @SerializedName("last_state")
    public int lastState;
}
