/*
 * Request body carrying one timestamp, written by Gson under the key date_ms.
 */
package reportmodel;

import com.google.gson.annotations.SerializedName;

public class DateRequest {
    @SerializedName("date_ms")
	public long dateMs;
}
