package table;

import base.FileChange;
import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An area of the shop's floor plan that holds tables.
 */
public class Area extends SyncEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("image_data")
    public FileChange mImageData;

    /** The area's tables, filled when the area is loaded with them. */
    public transient List<Table> tables;

    public Area() {
    }
}
