package table;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * An area of the shop's floor plan that holds tables.
 */
public class Area extends SyncEntity {
    @SerializedName("name")
    public String name;

    public Area() {
    }
}
