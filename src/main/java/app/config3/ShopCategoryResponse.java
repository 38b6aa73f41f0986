/*
 * Gson-mapped shop category section: a version number and its list of ReceiptLine entries.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.net.config.ReceiptLine;

public class ShopCategoryResponse {
    @SerializedName("version")
    public long version;

    @SerializedName("data")
    public List<ReceiptLine> data;

}
