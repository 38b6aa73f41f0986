/*
 * Gson response holding a list of PaymentSyncInfo under page_begins.
 */
package app.sync.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageSyncResponse {
    @SerializedName("page_begins")
    public List<PaymentSyncInfo> pageBegins;
}
