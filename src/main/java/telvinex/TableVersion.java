/*
 * Gson wrapper for a single table_version number, which stays 0 when the key is absent.
 */
package telvinex;

import com.google.gson.annotations.SerializedName;

public class TableVersion {
    @SerializedName("table_version")
    public long tableVersion;
}
