/*
 * Gson-mapped paging state for order list requests: a result count, a page size and a
 * PaymentSyncInfo marking where the page begins.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;
import app.sync.payment.PaymentSyncInfo;

public class Pagination {

    @SerializedName("pagination_result_count")
    public int resultCount;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("page_begin")
    public PaymentSyncInfo pageBegin;


}
