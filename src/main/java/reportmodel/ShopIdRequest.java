/*
 * Request body holding only a shop id, serialized as shop_id.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

public class ShopIdRequest {
	@SerializedName("shop_id")
	public long shopId;
}
