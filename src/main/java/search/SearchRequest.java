/*
 * Gson request body pairing one SearchEntry with the shop id, read from UserSession when the
 * object is constructed.
 */
package search;

import com.google.gson.annotations.SerializedName;

import app.order2.UserSession;

public class SearchRequest {

    @SerializedName("shop_id")
    public long shopId = UserSession.getShopId();

    @SerializedName("search_data")
    public SearchEntry searchData;
}
