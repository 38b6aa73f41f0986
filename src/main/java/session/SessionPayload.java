/*
 * Gson pairing of one CashDrawerSession with its CashDrawerFlow activities, carried in the
 * drawer_packs arrays.
 */
package session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import cashier.CashDrawerFlow;
import cashier.CashDrawerSession;

public class SessionPayload {

    @SerializedName("session")
    public CashDrawerSession session;

    @SerializedName("activities")
    public List<CashDrawerFlow> activities;
}
