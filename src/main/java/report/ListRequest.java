/*
 * Gson body for a paged list query, made of a pagination block, a column filter and a shop and
 * time filter, each serialized under its snake_case key. The column filter and order filter are
 * created along with the request, but pagination stays null until assigned. Gson drops null fields
 * by default, so an unset pagination, uid list or payment-type list is left out of the JSON.
 */
package report;

import com.google.gson.annotations.SerializedName;

import app.sync.payment.PaymentSyncInfo;

import java.util.ArrayList;
import java.util.List;

public class ListRequest {
    @SerializedName("pagination")
    public Pagination pagination;

    @SerializedName("column_filter")
    public ColumnFilter columnFilter = new ColumnFilter();

    @SerializedName("filter")
    public OrderFilter filter = new OrderFilter();

    public static class OrderFilter {

        @SerializedName("shop_id")
        public long shopId;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;

        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;

        @SerializedName("client_time_type")
        public int clientTimeType;
    }

    public static class Pagination {

        @SerializedName("page_size")
        public int pageSize;

        @SerializedName("page_begin")
        public PaymentSyncInfo pageBegin;

        /**
         * A new Pagination sends pagination_result_count 2 and type 1 unless they are changed,
         * while a null pageBegin is dropped.
         */
        @SerializedName("pagination_result_count")
        public int paginationResultCount = 2;

        @SerializedName("type")
        public int type = 1;
    }

    public static class ColumnFilter {

        @SerializedName("uid_list")
        public List<Long> uidList;

        /**
         * The status and payment-status lists start out empty and so serialize as [] instead of
         * being omitted.
         */
        @SerializedName("status_list")
        public List<Integer> statusList = new ArrayList();

        @SerializedName("payment_type_list")
        public List<Integer> paymentTypeList;

        @SerializedName("payment_status_list")
        public List<Integer> paymentStatusList = new ArrayList();
    }
}
