/*
 * Gson request body pairing a CartEditingFilter and a CartEditingPagination under filter and
 * pagination.
 */
package app.report.cartediting;

import com.google.gson.annotations.SerializedName;

public class CartEditingRequest {
    @SerializedName("filter")
    public CartEditingFilter filter;

    @SerializedName("pagination")
    public CartEditingPagination pagination;
}
