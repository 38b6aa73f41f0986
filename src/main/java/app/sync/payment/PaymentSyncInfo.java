/*
 * Gson entry with three long values read from server_id, payment_server_id and client_time.
 */
package app.sync.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentSyncInfo {
    @SerializedName("server_id")
    public long serverId;

    @SerializedName("payment_server_id")
    public long paymentServerId;

    @SerializedName("client_time")
    public long clientTime;
}
