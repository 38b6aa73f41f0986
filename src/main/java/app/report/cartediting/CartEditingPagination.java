/*
 * Gson pagination block for a cart editing request: a page size and a
 * ReportCartEditingLoadPaginationOrdering object under page_begin.
 */
package app.report.cartediting;

import com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest.ReportCartEditingLoadPaginationOrdering;
import com.google.gson.annotations.SerializedName;

public class CartEditingPagination {

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("page_begin")
    public ReportCartEditingLoadPaginationOrdering pageBegin;
}
