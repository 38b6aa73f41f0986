/*
 * Gson-mapped product category section: a version number and its list of ReceiptItem entries.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.net.config.ReceiptItem;

public class ProductCategoryResponse {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public List<ReceiptItem> data;

}
